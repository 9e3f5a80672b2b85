/*
 * Edit text field that gives up focus when the keyboard's Done action fires, after the normal
 * editor-action handling has run.
 */
package com.motorola.journal.note.checklist.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.di.util.AccountUtils;

public final class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AccountUtils.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        // 6 is EditorInfo.IME_ACTION_DONE; any other action leaves focus where it is.
        if (actionCode == 6) {
            clearFocus();
        }
    }
}
