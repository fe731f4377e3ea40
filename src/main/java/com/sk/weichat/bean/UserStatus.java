/*
 * Carries one access token in a public mutable field with no accessors.
 */
package com.sk.weichat.bean;

/**
 * The logged-in user's token.
 */
public class UserStatus {
    public String accessToken;
}
