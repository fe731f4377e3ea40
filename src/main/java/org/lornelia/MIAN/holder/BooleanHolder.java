/*
 * Immutable box for one boolean, which is fixed when the object is constructed.
 */
package org.lornelia.MIAN.holder;

public class BooleanHolder {
    public final boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
