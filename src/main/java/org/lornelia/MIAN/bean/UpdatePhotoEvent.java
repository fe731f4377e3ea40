/*
 * An immutable event that pairs an album position with the MyPhoto now at that position. Both are
 * fixed at construction, so each new change needs a new event.
 */
package org.lornelia.MIAN.bean;

import com.sk.weichat.bean.MyPhoto;

/**
 * Posted when the album photo at a position changed (type, unlock or purchase).
 */
public class UpdatePhotoEvent {
    private final int position;
    private final MyPhoto myPhoto;

    public UpdatePhotoEvent(int position, MyPhoto myPhoto) {
        this.position = position;
        this.myPhoto = myPhoto;
    }

    public int getPosition() {
        return position;
    }

    public MyPhoto getMyPhoto() {
        return myPhoto;
    }
}
