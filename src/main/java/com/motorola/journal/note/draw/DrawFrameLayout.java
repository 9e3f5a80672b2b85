package com.motorola.journal.note.draw;

import app.di.sync.FrameTouchDispatcher;

import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose touch dispatch and intercept steps can each be replaced by a callback. The
 * callback gets the event and a FrameTouchDispatcher, and its Boolean result is returned
 * unchanged.
 */
public final class DrawFrameLayout extends FrameLayout {
    public Function2 onInterceptTouchEventListener;
    public Function2 dispatchTouchEventProxy;

    public DrawFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    /**
     * Static access to the default dispatch, so a proxy can fall back to it without re-entering
     * the overridden method and recursing.
     */
    public static final boolean callDispatchTouchEventSuper(DrawFrameLayout layout, MotionEvent motionEvent) {
        return layout.superDispatchTouchEvent(motionEvent);
    }

    public static final boolean callOnInterceptTouchEventSuper(DrawFrameLayout layout, MotionEvent motionEvent) {
        return layout.superOnInterceptTouchEvent(motionEvent);
    }

    public final Function2 getDispatchTouchEventProxy() {
        return this.dispatchTouchEventProxy;
    }

    public final Function2 getOnInterceptTouchEventListener() {
        return this.onInterceptTouchEventListener;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a proxy, default FrameLayout dispatch applies. The proxy must return a non-null
        // Boolean, because unboxing null throws.
        Function2 function2 = this.dispatchTouchEventProxy;
        if (function2 != null) {
            return ((Boolean) function2.invoke(ev, new FrameTouchDispatcher(this, ev, 0))).booleanValue();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        Function2 function2 = this.onInterceptTouchEventListener;
        if (function2 != null) {
            return ((Boolean) function2.invoke(ev, new FrameTouchDispatcher(this, ev, 1))).booleanValue();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public final void setDispatchTouchEventProxy(Function2 function2) {
        this.dispatchTouchEventProxy = function2;
    }

    public final void setOnInterceptTouchEventListener(Function2 function2) {
        this.onInterceptTouchEventListener = function2;
    }

    private boolean superDispatchTouchEvent(MotionEvent p0) {
        MotionEvent proxy = p0;
        return super.dispatchTouchEvent(proxy);
    }

    private boolean superOnInterceptTouchEvent(MotionEvent p0) {
        MotionEvent proxy = p0;
        return super.onInterceptTouchEvent(proxy);
    }
}
