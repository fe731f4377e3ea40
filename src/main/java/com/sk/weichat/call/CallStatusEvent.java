/*
 * Immutable one-field event whose status is fixed at construction.
 */
package com.sk.weichat.call;

/**
 * Posted when the state of a voice call changes (102: the call may start).
 */
public class CallStatusEvent {
    public final int status;

    public CallStatusEvent(int status) {
        this.status = status;
    }
}
