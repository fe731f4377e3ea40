/*
 * Holds one entry of the country prefix list, filled by the JSON parse in
 * LocalizedStrings.getPrefixes and searched by findPrefixes.
 */
package com.sk.weichat.bean;

/**
 * A country's dialling prefix.
 */
public class Prefix {
    private String country;
    private String enName;
    /**
     * Held as an int, so a leading zero cannot be kept, and searches match its decimal text.
     */
    private int prefix;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public int getPrefix() {
        return prefix;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }
}
