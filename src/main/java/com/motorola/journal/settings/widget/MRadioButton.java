/*
 * A custom radio-style row: a FrameLayout that inflates a layout with title, summary, an optional
 * icon area and a RadioButton, all configured from styled attributes. Its checked flag is mirrored
 * into the view's selected state and the inner RadioButton through setSelected. When it becomes
 * checked and a parent listener is set, it asks the owning MRadioGroup to check its id, and the
 * group unchecks the previous button. A click can only check it, never uncheck it.
 */
package com.motorola.journal.settings.widget;

import app.di.note.AttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.datepicker.k_2;

import radio.ParentListener;

import app.note.proto.CaptchaCancelListener;

public class MRadioButton extends FrameLayout implements Checkable {
    public boolean checked = false;
    public final RadioButton checkBox;
    public ParentListener parentListener;
    public final TextView summaryView;
    /**
     * -1 means no resource id, so the matching text field is used in onFinishInflate.
     */
    public int summaryResId = -1;
    public String summaryText = null;
    public int titleResId = -1;
    public String titleText = null;
    public final TextView titleView;
    public ImageView iconView;
    public static final int DEFAULT_VALUE = 0;

    public MRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(2131493060, this);
        titleView = rootView.findViewById(android.R.id.title);
        summaryView = rootView.findViewById(android.R.id.summary);
        LinearLayout container = rootView.findViewById(2131297218);
        container.setOnClickListener(new k_2(15, this));
        LinearLayout widgetFrame = rootView.findViewById(android.R.id.widget_frame);
        LinearLayout iconContainer = rootView.findViewById(2131296465);
        View optionalView = rootView.findViewById(2131296602);
        LayoutInflater.from(context).inflate(2131493188, widgetFrame);
        checkBox = findViewById(android.R.id.checkbox);
        // Attribute indices used here: 0 checked, 1 icon drawable, 2 summary, 3 title, 4 whether
        // the icon area is shown; absent attributes keep the field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.attrGroupH);
        if (typedArray.hasValue(0)) {
            // Set on the field directly, so no group is notified and the inner RadioButton is not
            // updated here.
            checked = typedArray.getBoolean(0, false);
        }
        if (typedArray.hasValue(3)) {
            // For plain text such as title="Daily", getResourceId returns the -1 fallback and
            // titleText holds "Daily"; for a reference both are filled and the id wins later.
            titleResId = typedArray.getResourceId(3, -1);
            titleText = typedArray.getString(3);
        }
        if (typedArray.hasValue(2)) {
            summaryResId = typedArray.getResourceId(2, -1);
            summaryText = typedArray.getString(2);
        }
        if (typedArray.hasValue(4) && typedArray.getBoolean(4, false)) {
            optionalView.setVisibility(0);
            iconContainer.setVisibility(0);
        } else {
            optionalView.setVisibility(8);
            iconContainer.setVisibility(8);
        }
        if (typedArray.hasValue(1)) {
            int resourceId = typedArray.getResourceId(1, -1);
            // An id of 0 or the -1 fallback inflates no icon, leaving iconView null.
            if (resourceId > 0) {
                LayoutInflater.from(context).inflate(2131493191, iconContainer);
                iconView = rootView.findViewById(2131297163);
                iconView.setImageResource(resourceId);
            }
        }
        typedArray.recycle();
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        int i = this.titleResId;
        TextView textView = this.titleView;
        if (i < 0) {
            textView.setText(this.titleText);
        } else {
            textView.setText(i);
        }
        int i2 = this.summaryResId;
        if (i2 < 0) {
            setSummary(this.summaryText);
        } else {
            setSummary(i2);
        }
    }

    @Override
    public final boolean performClick() {
        toggle();
        // The state is toggled before listeners run, so a click listener already sees the new
        // checked value; the click sound is played only when no listener handled the click.
        boolean handled = super.performClick();
        if (!handled) {
            playSoundEffect(0);
        }
        return handled;
    }

    @Override
    public void setChecked(boolean z) {
        // Even with no change the selected state is re-applied, keeping the inner RadioButton in
        // line with the flag.
        if (this.checked != z) {
            this.checked = z;
            setSelected(z);
            ParentListener parentListener = this.parentListener;
            // Only a change to checked is reported; the group unchecks the previous button itself.
            if (parentListener != null && this.checked) {
                ((MRadioGroup) ((CaptchaCancelListener) parentListener).group).checkRadioButton(getId());
            }
        } else {
            setSelected(z);
        }
    }

    public void setIconClickListener(View.OnClickListener onClickListener) {
        View view = iconView;
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public void setParentListener(ParentListener parentListener) {
        this.parentListener = parentListener;
    }

    /**
     * Selection is copied to the inner RadioButton as both selected and checked, so it shows this
     * row's state.
     */
    @Override
    public void setSelected(boolean z) {
        super.setSelected(z);
        checkBox.setSelected(z);
        checkBox.setChecked(z);
    }

    public void setSummary(int i) {
        TextView textView = this.summaryView;
        // Non-positive ids, including the -1 default, hide the summary instead of showing empty
        // text.
        if (i > 0) {
            textView.setText(i);
            textView.setVisibility(0);
        } else {
            textView.setVisibility(8);
        }
    }

    public void setTitle(int i) {
        titleView.setText(i);
    }

    public void setTitle(String str) {
        titleView.setText(str);
    }

    public void setTitle(CharSequence charSequence) {
        titleView.setText(charSequence);
    }

    @Override
    public final void toggle() {
        // Radio behaviour: an already checked button stays checked.
        if (!this.checked) {
            setChecked(!this.checked);
        }
    }

    public void setSummary(CharSequence charSequence) {
        TextView textView = this.summaryView;
        textView.setText(charSequence);
        if (charSequence == null || charSequence.length() <= 0) {
            textView.setVisibility(8);
        } else {
            textView.setVisibility(0);
        }
    }

    public void setSummary(String str) {
        TextView textView = this.summaryView;
        textView.setText(str);
        if (str == null || str.length() <= 0) {
            textView.setVisibility(8);
        } else {
            textView.setVisibility(0);
        }
    }
}
