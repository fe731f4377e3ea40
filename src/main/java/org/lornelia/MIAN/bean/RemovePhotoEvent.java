/*
 * An immutable event that carries only the position of the deleted album photo.
 */
package org.lornelia.MIAN.bean;

/**
 * Posted when the album photo at a position was deleted.
 */
public class RemovePhotoEvent {
    private final int position;

    public RemovePhotoEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
