/*
 * Mutable int box; the no-argument constructor leaves the value at Java's default of 0, and
 * setValue replaces it for every holder of the instance.
 */
package org.lornelia.MIAN.holder;

public class IntValueHolder {

    public static final int DEFAULT_VALUE = 1;

    private int value;

    public IntValueHolder() {
    }

    public int getValue() {
        return value;
    }

    public IntValueHolder(int value) {
        this.value = value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
