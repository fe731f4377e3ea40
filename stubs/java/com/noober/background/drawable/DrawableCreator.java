/*
 * Builder stores each corner's radius as an x,y pair in GradientDrawable order: top-left,
 * top-right, bottom-right, bottom-left, so radii[4..5] is bottom-right. build adds a stroke only
 * when its width is above zero.
 */
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Part of the BackgroundLibrary stand-in (see com.noober.background.view.BLTextView): builds a
 * rectangle GradientDrawable from corner radii, a stroke and a fill colour (sizes in pixels).
 */
public class DrawableCreator {
    public static class Builder {
        private final float[] radii = new float[8];
        private float strokeWidth;
        private int strokeColor;
        private int solidColor;

        public Builder setCornersRadius(float radius) {
            return setCornersRadius(radius, radius, radius, radius);
        }

        public Builder setCornersRadius(float bottomLeftRadius, float bottomRightRadius, float topLeftRadius,
                                        float topRightRadius) {
            float[] corners = {topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius};
            for (int i = 0; i < 8; i++) {
                radii[i] = corners[i / 2];
            }
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadii(radii.clone());
            drawable.setColor(solidColor);
            if (strokeWidth > 0) {
                drawable.setStroke((int) strokeWidth, strokeColor);
            }
            return drawable;
        }
    }
}
