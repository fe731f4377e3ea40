package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for Y_DividerItemDecoration (not served): each item gets the room of the side lines
 * its getDivider(position) names, and the lines are drawn there in their colours.
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint();

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public abstract Y_Divider getDivider(int itemPosition);

    private int px(Y_Divider.SideLine line) {
        return line == null ? 0 : Math.round(line.widthDp * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Y_Divider divider = getDivider(parent.getChildAdapterPosition(view));
        outRect.set(px(divider.left), px(divider.top), px(divider.right), px(divider.bottom));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Y_Divider divider = getDivider(parent.getChildAdapterPosition(child));
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            draw(c, divider.left, l - px(divider.left), t, l, b, true);
            draw(c, divider.right, r, t, r + px(divider.right), b, true);
            draw(c, divider.top, l, t - px(divider.top), r, t, false);
            draw(c, divider.bottom, l, b, r, b + px(divider.bottom), false);
        }
    }

    private void draw(Canvas c, Y_Divider.SideLine line, int l, int t, int r, int b, boolean vertical) {
        // A null side or colour 0 draws nothing, though getItemOffsets still reserves the width.
        // Padding shortens the line along its length: 4dp at density 2 trims 8px.
        if (line == null || line.color == 0) {
            return;
        }
        int start = Math.round(line.startPaddingDp * density);
        int end = Math.round(line.endPaddingDp * density);
        paint.setColor(line.color);
        if (vertical) {
            c.drawRect(l, t + start, r, b - end, paint);
        } else {
            c.drawRect(l + start, t, r - end, b, paint);
        }
    }
}
