package org.lornelia.MIAN.event;

/**
 * Posted when the face check of the logged-in user succeeded.
 */
public class FaceRecognizedEvent {
}
