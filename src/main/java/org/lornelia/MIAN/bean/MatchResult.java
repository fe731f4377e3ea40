/*
 * Carries the face match score of an identity check as a double, which is 0.0 until set.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * The face match score of an identity check.
 */
public class MatchResult implements Serializable {
    private double score;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
