/*
 * Holds the queue of radios waiting for upload in one shared instance whose methods all lock on
 * it. addTask enqueues a radio, announces it on the default EventBus so lists can show it at once,
 * and starts UploadService with it; remove takes it out again; getPendingRadios hands out a copy.
 */
package org.lornelia.MIAN.util;

import com.sk.weichat.MyApplication;

import org.lornelia.MIAN.bean.Radio;
import org.lornelia.MIAN.service.UploadService;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The radios the user published that the server has not stored yet. They show at the top of the
 * lists (without a msgId) until UploadService has published them.
 */
public class RadioManager {
    /**
     * Eagerly created, so every caller sees the same queue.
     */
    private static final RadioManager instance = new RadioManager();
    /**
     * Guarded by the instance lock; read from outside only through copies.
     */
    private final List<Radio> pendingRadios = new ArrayList<>();

    public static RadioManager getInstance() {
        return instance;
    }

    public synchronized void addTask(Radio radio) {
        pendingRadios.add(radio);
        // Posted after the add, so a subscriber that reads getPendingRadios on the event already
        // finds the radio.
        EventBus.getDefault().post(radio);
        // Uses the application context, so the upload does not depend on the page that added the
        // radio.
        UploadService.publish(MyApplication.getContext(), radio);
    }

    public synchronized void remove(Radio radio) {
        // Removes the first equal entry only; a radio not in the list is ignored.
        pendingRadios.remove(radio);
    }

    public synchronized List<Radio> getPendingRadios() {
        // A copy, so callers can iterate while uploads add or remove entries.
        return new ArrayList<>(pendingRadios);
    }
}
