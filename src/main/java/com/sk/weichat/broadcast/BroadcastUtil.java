/*
 * Sends the app's two broadcasts as bare intents that carry only an action, so receivers register
 * for these action strings.
 */
package com.sk.weichat.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * The app's own broadcasts.
 */
public class BroadcastUtil {
    public static final String ACTION_FACE_RECOGNIZED = "face_recognized";
    public static final String ACTION_REFRESH = "refresh_chat_list";

    /**
     * The logged-in user passed the face check.
     */
    public static void sendFaceRecognized(Context context) {
        context.sendBroadcast(new Intent(ACTION_FACE_RECOGNIZED));
    }

    /**
     * Chats changed (a history was cleared): the chat list reloads.
     */
    public static void sendRefreshBroadcast(Context context) {
        // Neither intent carries extras, so a receiver learns only that the event happened and
        // must reload what it needs.
        context.sendBroadcast(new Intent(ACTION_REFRESH));
    }
}
