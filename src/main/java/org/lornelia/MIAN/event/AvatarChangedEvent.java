package org.lornelia.MIAN.event;

/**
 * Posted when an avatar was uploaded or found changed, so screens showing it load it again.
 */
public class AvatarChangedEvent {
}
