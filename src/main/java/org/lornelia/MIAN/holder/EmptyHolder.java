/*
 * Class with no state or behaviour; an instance is recognised only by its type.
 */
package org.lornelia.MIAN.holder;

public class EmptyHolder {
}
