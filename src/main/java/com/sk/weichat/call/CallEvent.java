/*
 * Immutable event holding what a call screen needs; every field is final and set only in the
 * constructor.
 */
package com.sk.weichat.call;

import com.sk.weichat.bean.Friend;

/**
 * Asks the call screen to act: the call type, the other user, whether the user starts the call,
 * and the friend it is with.
 */
public class CallEvent {
    public final int type;
    public final String userId;
    public final boolean isCaller;
    public final Friend friend;

    /**
     * Does no checks, so any value, including null for userId or friend, is stored as given.
     */
    public CallEvent(int type, String userId, boolean isCaller, Friend friend) {
        this.type = type;
        this.userId = userId;
        this.isCaller = isCaller;
        this.friend = friend;
    }
}
