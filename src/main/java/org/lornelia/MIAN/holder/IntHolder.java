/*
 * Mutable int box: setValue replaces the value, and every holder of the same instance sees the
 * change.
 */
package org.lornelia.MIAN.holder;

/**
 * 包装Int
 */

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
