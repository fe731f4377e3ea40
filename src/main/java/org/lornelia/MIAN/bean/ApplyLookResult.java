/*
 * Carries one number from the answer to an album request: the days the album stays open to the
 * viewer, which is 0 until set.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * The answer to a request to see an album: days the album is still open to the viewer.
 */
public class ApplyLookResult implements Serializable {
    private int days;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
