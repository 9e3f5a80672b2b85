/*
 * A FrameLayout whose touch dispatch and touch interception can each be taken over by a
 * two-argument hook, which receives the event and a FrameTouchDispatcher made for this layout and
 * event. With no hook set, both fall through to the normal FrameLayout behaviour. The static
 * callers and private super passthroughs let a hook run the default handling without re-entering
 * its own override. The one-argument setters wrap simpler listeners into the two-argument form.
 */
package com.motorola.journal.note.draw;

import app.di.sync.FrameTouchDispatcher;

import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class DrawFrameLayout extends FrameLayout {
    public Function2 onInterceptTouchEventListener;
    public Function2 dispatchTouchEventProxy;

    public DrawFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    /**
     * Runs FrameLayout's own dispatch and bypasses dispatchTouchEventProxy; a proxy that called
     * dispatchTouchEvent instead would call itself again.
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
        Function2 function2 = this.dispatchTouchEventProxy;
        if (function2 != null) {
            // The proxy's Boolean result replaces the default dispatch outright; the proxy must
            // return a non-null Boolean, or the unboxing throws.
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

    /** An intercept listener of the event alone; true takes the event from the children. */
    public final void setOnInterceptTouchEventListener(kotlin.jvm.functions.Function1<? super MotionEvent, Boolean> listener) {
        // The dispatcher is ignored, so the listener alone decides whether the children lose the
        // event.
        this.onInterceptTouchEventListener = (ev, dispatcher) -> listener.invoke((MotionEvent) ev);
    }

    /** A dispatch observer of the event alone; the default dispatch then runs as usual. */
    public final void setDispatchTouchEventProxy(kotlin.jvm.functions.Function1<? super MotionEvent, ?> listener) {
        this.dispatchTouchEventProxy = (ev, dispatcher) -> {
            listener.invoke((MotionEvent) ev);
            // The dispatcher is cast to Function0 and its result is returned, then cast to Boolean
            // in dispatchTouchEvent; the listener's own return value is ignored.
            return ((kotlin.jvm.functions.Function0) dispatcher).invoke();
        };
    }
}
