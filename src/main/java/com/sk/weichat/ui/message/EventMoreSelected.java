/*
 * An immutable event that carries three values from the forward picker back to the chat through
 * EventBus.
 */
package com.sk.weichat.ui.message;

/**
 * Posted when a multi-select action of the chat ends ("MoreSelectedDelete", "MoreSelectedEmail"):
 * whether select mode stays on, and whether the chat is a group. InstantMessageActivity posts it
 * with the receiver's id as the action, whether to merge, and whether the receiver is a group.
 */
public class EventMoreSelected {
    /**
     * When posted by InstantMessageActivity, this is the chosen receiver's user id.
     */
    public final String action;
    /**
     * When posted by InstantMessageActivity, this holds the IS_SINGLE_OR_MERGE extra.
     */
    public final boolean isMoreSelected;
    public final boolean isGroupChat;

    public EventMoreSelected(String action, boolean isMoreSelected, boolean isGroupChat) {
        this.action = action;
        this.isMoreSelected = isMoreSelected;
        this.isGroupChat = isGroupChat;
    }
}
