/*
 * Animates a ring with a Runnable posted on the view every TICK_MILLIS. Each tick adds TICK_MILLIS
 * to counted, wraps it to 0 and tells the listener when a round completes, invalidates, and
 * reposts itself while counting is true. stopCounting clears the flag and removes the pending tick
 * but keeps counted, so the next start resumes the same round; release also drops the listener.
 */
package org.lornelia.MIAN.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills while it counts (one round takes ROUND_MILLIS), pauses when stopped and goes
 * on from where it stood when started again. Each full round tells the listener and starts anew.
 */
public class CountTimeCircleView extends View {
    private static final long ROUND_MILLIS = 30000;
    private static final long TICK_MILLIS = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * After every tick this lies between 0 and 29900, in steps of 100.
     */
    private long counted;
    private boolean counting;
    private DrawCircleListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            counted += TICK_MILLIS;
            if (counted >= ROUND_MILLIS) {
                counted = 0;
                if (listener != null) {
                    listener.onFinish();
                }
            }
            invalidate();
            if (counting) {
                postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public CountTimeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawCircleListener(DrawCircleListener listener) {
        this.listener = listener;
    }

    public void startCounting() {
        // The flag guard keeps repeated starts from posting a second tick chain, which would
        // double the speed.
        if (!counting) {
            counting = true;
            postDelayed(tick, TICK_MILLIS);
        }
    }

    public void stopCounting() {
        counting = false;
        removeCallbacks(tick);
    }

    public void release() {
        stopCounting();
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 10f;
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#80FFFFFF"));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FFC107"));
        // counted 15000 of 30000 gives a 180-degree sweep from the top.
        canvas.drawArc(ring, -90, 360f * counted / ROUND_MILLIS, false, paint);
    }

    public interface DrawCircleListener {
        void onFinish();
    }
}
