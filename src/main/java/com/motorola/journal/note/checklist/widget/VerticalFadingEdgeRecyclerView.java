/*
 * RecyclerView with vertical fades only, the top at half strength and the bottom at full strength.
 * These strengths take effect only when vertical fading edges are enabled on the view.
 */
package com.motorola.journal.note.checklist.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.di.util.AccountUtils;

public final class VerticalFadingEdgeRecyclerView extends RecyclerView {

    public VerticalFadingEdgeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AccountUtils.checkParam(context, "context");
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return 0.5f;
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        return 1.0f;
    }

    @Override
    public float getLeftFadingEdgeStrength() {
        // Zero strength suppresses any horizontal fade, left and right alike.
        return 0.0f;
    }

    @Override
    public float getRightFadingEdgeStrength() {
        return 0.0f;
    }
}
