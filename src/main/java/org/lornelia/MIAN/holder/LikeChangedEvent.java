/*
 * Immutable event naming the user whose follow state changed and the new state as an int; both
 * values are fixed at construction and not checked.
 */
package org.lornelia.MIAN.holder;

/**
 * Posted when the logged-in user follows (isLiked 1) or unfollows (0) a user.
 */
public class LikeChangedEvent {
    private final String userId;
    private final int isLiked;

    public LikeChangedEvent(String userId, int isLiked) {
        this.userId = userId;
        this.isLiked = isLiked;
    }

    public String getUserId() {
        return userId;
    }

    public int getIsLiked() {
        return isLiked;
    }
}
