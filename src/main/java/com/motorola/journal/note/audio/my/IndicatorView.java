/*
 * Image view whose ValueAnimator is built lazily through animatorHolder, the first time
 * getIndicatorAnimator reads it.
 */
package com.motorola.journal.note.audio.my;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.f0_2;

import app.di.util.AccountUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class IndicatorView extends AppCompatImageView {

    /**
     * The animator is created on first access, and every later access returns that same instance.
     */
    public final Lazy animatorHolder = LazyKt.lazy(new f0_2(18, this));

    public IndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AccountUtils.checkParameter(context, "context");
    }

    private final ValueAnimator getIndicatorAnimator() {
        return (ValueAnimator) animatorHolder.getValue();
    }
}
