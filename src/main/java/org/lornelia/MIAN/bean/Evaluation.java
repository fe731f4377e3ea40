/*
 * Collects how others rated a user as six trait counts plus the viewer's isEva flag. All are plain
 * Serializable int fields with no range checks.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * How others rated a user, one count per trait; isEva is 1 once the viewer has rated.
 */
public class Evaluation implements Serializable {
    /**
     * An int flag rather than a boolean; it is 0 until set.
     */
    private int isEva;
    /**
     * Each trait field holds a count as given. Nothing here keeps the counts non-negative or sums
     * them.
     */
    private int courtesy;
    private int funny;
    private int liberality;
    private int straightforward;
    private int cool;
    private int unfriendly;

    public int getIsEva() {
        return isEva;
    }

    public void setIsEva(int isEva) {
        this.isEva = isEva;
    }

    public int getCourtesy() {
        return courtesy;
    }

    public void setCourtesy(int courtesy) {
        this.courtesy = courtesy;
    }

    public int getFunny() {
        return funny;
    }

    public void setFunny(int funny) {
        this.funny = funny;
    }

    public int getLiberality() {
        return liberality;
    }

    public void setLiberality(int liberality) {
        this.liberality = liberality;
    }

    public int getStraightforward() {
        return straightforward;
    }

    public void setStraightforward(int straightforward) {
        this.straightforward = straightforward;
    }

    public int getCool() {
        return cool;
    }

    public void setCool(int cool) {
        this.cool = cool;
    }

    public int getUnfriendly() {
        return unfriendly;
    }

    public void setUnfriendly(int unfriendly) {
        this.unfriendly = unfriendly;
    }
}
