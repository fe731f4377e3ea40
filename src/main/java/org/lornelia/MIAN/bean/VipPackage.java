/*
 * Pairs a package length in months with its price; both are plain ints with no checks, so zero or
 * negative values pass through unchanged.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * A membership package: months and price.
 */
public class VipPackage implements Serializable {
    private int month;
    private int price;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
