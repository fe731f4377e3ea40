/*
 * An ImageView that swaps between the liked and unliked drawables; setLikeStatus sets the image
 * alone, and like adds a scale pop while cancelLike does not.
 */
package com.sk.weichat.view.likeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.lornelia.MIAN.R;

/**
 * The like button of a video: a filled mark when liked, an empty one when not. like() also lets
 * the mark pop.
 */
public class LikeAnimationView extends ImageView {
    public LikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts unliked until told otherwise.
        setLikeStatus(0);
    }

    /**
     * 1 shows liked, anything else not liked.
     */
    public void setLikeStatus(int status) {
        setImageResource(status == 1 ? R.drawable.ic_liked : R.drawable.ic_unliked);
    }

    public void like() {
        setLikeStatus(1);
        // Jumps to 1.4 times its size, then animates back to 1 over 300 ms; each call starts again
        // from 1.4.
        setScaleX(1.4f);
        setScaleY(1.4f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public void cancelLike() {
        setLikeStatus(0);
    }
}
