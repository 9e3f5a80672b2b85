/*
 * Floating action button that shows an IconWrapper's icon and tint and runs the wrapper's click
 * callback when tapped. setItem must be called before a tap does anything, because onClick ignores
 * a null item.
 */
package com.motorola.journal.note.audio.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.di.util.AccountUtils;
import app.widgets.IconWrapper;

import com.motorola.journal.note.checklist.widget.CustomFabView;

import kotlin.jvm.functions.Function0;

public final class MutableFab extends CustomFabView implements View.OnClickListener {

    public IconWrapper item;

    public MutableFab(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AccountUtils.checkParameter(context, "context");
        // The button is its own click listener, so taps go through onClick to the current item.
        setOnClickListener(this);
    }

    public final void setItem(IconWrapper iw) {
        AccountUtils.checkParameter(iw, "iw");
        item = iw;
        setImageResource(iw.icon);
        // bgColor is a color resource id, which is resolved through the context.
        setDrawableTint(getContext().getColor(iw.bgColor));
    }

    @Override
    public final void onClick(View v) {
        AccountUtils.checkParameter(v, "v");
        IconWrapper iw = item;
        // With no item, or an item without a callback, the tap does nothing.
        if (iw != null) {
            Function0 fn = iw.click;
            if (fn != null) {
                fn.invoke();
            }
        }
    }
}
