/*
 * Empty class whose instances carry no data beyond their type.
 */
package org.lornelia.MIAN.holder;

public class SignalHolder {
}
