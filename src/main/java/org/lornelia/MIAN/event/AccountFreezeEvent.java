package org.lornelia.MIAN.event;

/**
 * Posted when the server says the account is frozen; the login screen then shows AccountFreezePop.
 */
public class AccountFreezeEvent {
}
