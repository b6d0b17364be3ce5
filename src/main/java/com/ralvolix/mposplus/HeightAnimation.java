/*
 * Animates a view's height by rewriting its LinearLayout height parameter on every frame and
 * requesting a new layout. In MODE_COLLAPSE the height grows from 0 to targetHeight and then
 * returns to WRAP_CONTENT. In MODE_EXPAND it shrinks from targetHeight to 0, and the view is then
 * set to GONE. targetHeight starts as the view's current height, and setTargetHeight can replace
 * it before the animation starts.
 */
package com.ralvolix.mposplus;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class HeightAnimation extends Animation {
    public static final int MODE_COLLAPSE = 0;
    public static final int MODE_EXPAND = 1;
    private View view;
    private LinearLayout.LayoutParams layoutParams;
    private int targetHeight;
    private int mode;
    public HeightAnimation(View view, int duration, int mode) {
        setDuration(duration);
        this.view = view;
        // A view that has not been laid out yet reports 0 here, which would leave nothing to
        // animate unless setTargetHeight is called.
        this.targetHeight = this.view.getHeight();
        // The view's parameters must be LinearLayout.LayoutParams; any other type throws
        // ClassCastException here.
        this.layoutParams = ((LinearLayout.LayoutParams) view.getLayoutParams());
        this.mode = mode;
        if (this.mode == MODE_COLLAPSE) {
            this.layoutParams.height = 0;
        } else {
            this.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        view.setVisibility(View.VISIBLE);
    }
    public int getViewHeight() {
        return view.getHeight();
    }

    public void setTargetHeight(int height) {
        this.targetHeight = height;
    }
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            if (mode == MODE_COLLAPSE) {
                // Worked example: with targetHeight 200 and interpolatedTime 0.25, the height
                // becomes 50 px.
                layoutParams.height = (int) (targetHeight * interpolatedTime);
            } else {
                layoutParams.height = (int) (targetHeight * (1 - interpolatedTime));
            }
            view.requestLayout();
        } else {
            if (mode == MODE_COLLAPSE) {
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
