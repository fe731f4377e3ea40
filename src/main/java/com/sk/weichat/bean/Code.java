/*
 * Holds the code from the server's answer as plain text; null until set.
 */
package com.sk.weichat.bean;

/**
 * The SMS code the server sent.
 */
public class Code {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
