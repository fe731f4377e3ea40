/*
 * Holds the name of one circle category as a Serializable bean with a single string field.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * A category of circles.
 */
public class BigCircle implements Serializable {
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
