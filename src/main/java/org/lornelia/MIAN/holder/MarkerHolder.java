/*
 * Stateless class; an instance is recognised only by its type.
 */
package org.lornelia.MIAN.holder;

public class MarkerHolder {
}
