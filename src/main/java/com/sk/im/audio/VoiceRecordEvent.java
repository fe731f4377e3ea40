/*
 * Immutable; duration is the time between the start and stop taps, not a length read from the
 * audio file.
 */
package com.sk.im.audio;

/**
 * A finished voice recording, posted on the EventBus by VoiceRecordActivity: the file and its
 * length in milliseconds.
 */
public class VoiceRecordEvent {
    public final String path;
    public final long duration;

    public VoiceRecordEvent(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }
}
