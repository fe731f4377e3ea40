package org.lornelia.MIAN.holder;

/**
 * Posted when the users shown in a user list changed; the list redraws.
 */
public class UserListRefreshEvent {
}
