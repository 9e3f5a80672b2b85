/*
 * Text view whose touch handling checks finger lifts against its left and right compound
 * drawables. The right icon's rectangle sits against the end padding and swallows any lift that
 * lands in it. The left rectangle is computed, but a lift there still reaches AppCompatTextView
 * like any other event.
 */
package com.motorola.journal.note.checklist.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import app.di.util.AccountUtils;
import app.ui3.TextIconClickListener;

public class IconTextView extends AppCompatTextView {
    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AccountUtils.checkParam(context, "context");
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        AccountUtils.checkParam(event, "event");


        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable endIcon = getCompoundDrawables()[2];
            Drawable startIcon = getCompoundDrawables()[0];

            if (startIcon != null) {
                // E.g. start padding 16, an icon 48 wide and drawable padding 8 give x from 16 to
                // 72; the height reaches the icon's bottom plus bottom padding.
                Rect bounds = new Rect(getPaddingStart(), getPaddingTop(), getPaddingStart() + startIcon.getIntrinsicWidth() + getCompoundDrawablePadding(), startIcon.getBounds().bottom + getPaddingBottom());
                if (bounds.contains((int) event.getX(), (int) event.getY())) {
                }
            }

            if (endIcon != null) {
                Rect bounds = new Rect(getMeasuredWidth() - getPaddingEnd() - endIcon.getBounds().width(), endIcon.getBounds().top + getPaddingTop(), getMeasuredWidth() - getPaddingEnd(), endIcon.getBounds().bottom + getPaddingBottom());
                if (bounds.contains((int) event.getX(), (int) event.getY())) {
                    // Skips super.onTouchEvent, so no click or selection handling runs for this
                    // lift.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public final void setOnIconClickListener(TextIconClickListener l) {
        AccountUtils.checkParam(l, "l");
    }
}
