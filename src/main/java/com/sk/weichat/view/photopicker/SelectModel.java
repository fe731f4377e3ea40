/*
 * Read by name: SINGLE caps the picker at one photo, MULTI uses the intent's limit.
 */
package com.sk.weichat.view.photopicker;

/**
 * Whether the photo picker takes one photo or several.
 */
public enum SelectModel {
    SINGLE, MULTI
}
