package org.lornelia.MIAN.event;

/**
 * Posted when the user's identity check has passed.
 */
public class AuthenticationSuccessEvent {
}
