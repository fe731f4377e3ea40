package com.yanyusong.y_divideritemdecoration;

/**
 * Part of the Y_DividerItemDecoration stand-in (see Y_DividerItemDecoration): the lines on the four
 * sides of one item; a side without a line is null.
 */
public class Y_Divider {
    final SideLine left;
    final SideLine top;
    final SideLine right;
    final SideLine bottom;

    Y_Divider(SideLine left, SideLine top, SideLine right, SideLine bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** One side's line: colour, width, and the gaps left at its start and end, in dp. */
    static class SideLine {
        final int color;
        final float widthDp;
        final float startPaddingDp;
        final float endPaddingDp;

        SideLine(int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }
}
