/*
 * A vertical LinearLayout that keeps at most one MRadioButton checked, tracked by its view id in
 * checkedId, where -1 means none. It installs its own hierarchy listener and routes any listener
 * set from outside into that listener's delegate, so the internal one stays in place.
 */
package com.motorola.journal.settings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import radio.ChildCheckedListener;
import radio.HierarchyListener;

import app.note.proto.CaptchaCancelListener;

public class MRadioGroup extends LinearLayout {
    public final CaptchaCancelListener childCheckedTracker;
    public final HierarchyListener hierarchyListener;
    public int checkedId = -1;

    public MRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(1);
        CaptchaCancelListener captchaCancelListener = new CaptchaCancelListener(this);
        childCheckedTracker = captchaCancelListener;
        HierarchyListener hierarchyListener = new HierarchyListener(this);
        this.hierarchyListener = hierarchyListener;
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    private void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
    }

    /**
     * Unchecks the old id and checks the new one before storing it; -1 clears the selection.
     * Example: with checkedId 3, checkRadioButton(5) unchecks 3, and checking 5 may call back here
     * through the button's parent listener; that nested call finds 5 already checked, only
     * re-applies its selection and stores 5, so the recursion ends.
     */
    public final void checkRadioButton(int i) {
        if (i != -1 && i == this.checkedId) {
            return;
        }
        int i2 = this.checkedId;
        if (i2 != -1) {
            View view = findViewById(i2);
            if (view != null && (view instanceof MRadioButton)) {
                ((MRadioButton) view).setChecked(false);
            }
        }
        if (i != -1) {
            View view = findViewById(i);
            if (view != null && (view instanceof MRadioButton)) {
                ((MRadioButton) view).setChecked(true);
            }
        }
        setCheckedId(i);
    }

    public int getCheckedRadioButtonId() {
        return this.checkedId;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // An id chosen before inflation finished is applied once the children exist.
        int i = this.checkedId;
        if (i != -1) {
            View view = findViewById(i);
            if (view != null && (view instanceof MRadioButton)) {
                ((MRadioButton) view).setChecked(true);
            }
            setCheckedId(this.checkedId);
        }
    }

    public void setChildCheckedListener(ChildCheckedListener childCheckedListener) {
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener onHierarchyChangeListener) {
        this.hierarchyListener.delegate = onHierarchyChangeListener;
    }
}
