/*
 * Drag callback bound to one SwipeDismissBehavior, with capture limited to a single pointer. d0
 * records the pointer id in activePointer and the view's left edge in originalLeft, and g0 resets
 * the id to -1 on release. p clamps horizontal motion around originalLeft according to behavior.e
 * and the layout direction, and q pins the top. f0 fades the view with distance, and g0 picks
 * either a dismiss or a return and settles the view there through behavior.a.
 */
package app.swipe;

import androidx.core.view.ViewCompat;

import snackbar.TimeoutManager;
import snackbar.TransientBar;

import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.k0_2;

import com.bumptech.glide.d_2;
import com.google.android.material.behavior.SwipeDismissBehavior;

import dismiss.DismissListener;

import java.util.WeakHashMap;

/* Drag callback that lets a view be swiped sideways and dismissed. */
public final class DismissDragCallback extends d_2 {
    /**
     * -1 while no pointer is captured.
     */
    public int activePointer;
    public final SwipeDismissBehavior behavior;
    /**
     * Reference point for every distance and bound in f0, g0 and p.
     */
    public int originalLeft;

    public DismissDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.activePointer = -1;
    }

    @Override
    public final int N(View child) {
        return child.getWidth();
    }

    /* Only captures the view when no pointer is active yet or it is the same pointer. */
    @Override
    public final boolean q0(View child, int pointerId) {
        int current = this.activePointer;
        if (current != -1 && current != pointerId) {
            return false;
        }
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        return swipeDismissBehavior.w(child);
    }

    @Override
    public final void d0(View child, int activePointerId) {
        this.activePointer = activePointerId;
        this.originalLeft = child.getLeft();
        // behavior.d is true only around the request that the parent stop intercepting touches;
        // without a parent, nothing happens.
        ViewParent parent = child.getParent();
        if (parent != null) {
            this.behavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            this.behavior.d = false;
        }
    }

    /* Pauses the bar's timeout while it is dragged or settling, resumes it when idle. */
    @Override
    public final void e0(int state) {
        DismissListener dismissListener = this.behavior.b;
        if (dismissListener != null) {
            Object bar = dismissListener.owner;
            // State 0 resumes, 1 or 2 pause, and any other value leaves the timeout alone. With no
            // listener nothing happens, and an owner that is not a TransientBar makes the cast
            // throw.
            if (state != 0) {
                if (state == 1 || state == 2) {
                    TimeoutManager.getInstance().pauseTimeout(((TransientBar) bar).timeoutCallback);
                }
            } else {
                TimeoutManager.getInstance().resumeTimeout(((TransientBar) bar).timeoutCallback);
            }
        }
    }

    /* Fades the view out between the start and end swipe distances. */
    @Override
    public final void f0(View child, int left, int top) {
        // Example: width 400, g 0.1 and h 0.6 give 40 and 240; a distance of 140 in either
        // direction sets alpha to 1 - 100/200 = 0.5.
        float startDistance = child.getWidth() * this.behavior.g;
        float endDistance = child.getWidth() * this.behavior.h;
        float distance = Math.abs(left - this.originalLeft);
        if (distance <= startDistance) {
            child.setAlpha(1.0f);
        } else if (distance >= endDistance) {
            child.setAlpha(0.0f);
        } else {
            child.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - startDistance) / (endDistance - startDistance))), 1.0f));
        }
    }

    @Override
    public final void g0(View child, float xvel, float yvel) {
        int isRtl;
        boolean dismiss;
        // Cleared first so that any pointer may capture the next drag.
        this.activePointer = -1;
        int width = child.getWidth();
        // A nonzero velocity decides by direction alone. A behavior.e of 2 always dismisses, 0
        // dismisses a fling toward the end side (right in LTR, left in RTL), 1 a fling toward the
        // start side, and other values never dismiss.
        if (xvel != 0.0f) {
            if (ViewCompat.getLayoutDirection(child) == 1) {
                isRtl = 1;
            } else {
                isRtl = 0;
            }
            int swipeDirection = this.behavior.e;
            if (swipeDirection == 2) {
                dismiss = true;
            } else if (swipeDirection == 0) {
                if (isRtl != 0) {
                    if (xvel >= 0.0f) {
                        dismiss = false;
                    } else {
                        dismiss = true;
                    }
                } else if (xvel > 0.0f) {
                    dismiss = true;
                } else {
                    dismiss = false;
                }
            } else if (swipeDirection == 1) {
                if (isRtl != 0) {
                    if (xvel <= 0.0f) {
                        dismiss = false;
                    } else {
                        dismiss = true;
                    }
                } else if (xvel >= 0.0f) {
                    dismiss = false;
                } else {
                    dismiss = true;
                }
            } else {
                dismiss = false;
            }
        } else {
            // At zero velocity the offset decides; for example, width 400 and f 0.5 need at least
            // 200 px in either direction.
            int left = child.getLeft() - this.originalLeft;
            int round = Math.round(child.getWidth() * this.behavior.f);
            if (Math.abs(left) >= round) {
                dismiss = true;
            } else {
                dismiss = false;
            }
        }
        // A dismissed view goes one width left when flung left or already left of its start,
        // otherwise one width right. For example, originalLeft 0, width 400 and left -50 target
        // -400.
        int targetLeft = this.originalLeft;
        if (dismiss) {
            if (xvel < 0.0f || child.getLeft() < targetLeft) {
                targetLeft -= width;
            } else {
                targetLeft += width;
            }
        }
        // When settling starts, a k0_2 carrying the dismiss flag is posted for the next animation
        // frame; onDismiss is called here only when settling does not start.
        if (this.behavior.a.settleCapturedViewAt(targetLeft, child.getTop())) {
            k0_2 settleRunnable = new k0_2(this.behavior, child, dismiss);
            ViewCompat.postOnAnimation(child, settleRunnable);
            return;
        }
        if (dismiss) {
            DismissListener dismissListener = this.behavior.b;
            if (dismissListener != null) {
                dismissListener.onDismiss(child);
            }
        }
    }

    /* Keeps the view inside the range allowed by the swipe direction. */
    @Override
    public final int p(View child, int left) {
        int isRtl;
        int minLeft;
        int maxLeft;
        if (ViewCompat.getLayoutDirection(child) == 1) {
            isRtl = 1;
        } else {
            isRtl = 0;
        }
        // Direction 0 allows one width toward the end side, 1 one width toward the start side, and
        // anything else one width each way. For example, with LTR, originalLeft 0, width 400 and
        // direction 0, -50 clamps to 0 and 500 to 400.
        int swipeDirection = this.behavior.e;
        if (swipeDirection == 0) {
            if (isRtl != 0) {
                minLeft = this.originalLeft - child.getWidth();
                maxLeft = this.originalLeft;
            } else {
                minLeft = this.originalLeft;
                maxLeft = child.getWidth() + minLeft;
            }
            return Math.min(Math.max(minLeft, left), maxLeft);
        }
        if (swipeDirection == 1) {
            if (isRtl != 0) {
                minLeft = this.originalLeft;
                maxLeft = child.getWidth() + minLeft;
            } else {
                minLeft = this.originalLeft - child.getWidth();
                maxLeft = this.originalLeft;
            }
            return Math.min(Math.max(minLeft, left), maxLeft);
        }
        return Math.min(Math.max(this.originalLeft - child.getWidth(), left), child.getWidth() + this.originalLeft);
    }

    @Override
    public final int q(View view, int top) {
        // Returning the current top keeps the view from moving vertically.
        return view.getTop();
    }
}
