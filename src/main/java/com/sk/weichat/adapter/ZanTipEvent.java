/*
 * Immutable message holding one count; nothing checks it against negative values.
 */
package com.sk.weichat.adapter;

/**
 * Posted with the number of new praises to show in the praise tip (0 clears it).
 */
public class ZanTipEvent {
    public final int count;

    public ZanTipEvent(int count) {
        this.count = count;
    }
}
