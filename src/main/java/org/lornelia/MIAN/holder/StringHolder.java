/*
 * Mutable String box; the value may be null, because neither the constructor nor the setter checks
 * it.
 */
package org.lornelia.MIAN.holder;

/**
 * 包装String
 */

public class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
