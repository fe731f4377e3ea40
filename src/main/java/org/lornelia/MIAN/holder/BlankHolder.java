/*
 * Class with no fields or methods; an instance carries only its type.
 */
package org.lornelia.MIAN.holder;

public class BlankHolder {
}
