package com.motorola.journal.note.checklist;

import android.view.View;
import android.widget.TextView;

import app.di.util.AccountUtils;

public final class ClearFieldClickListener implements View.OnClickListener {
    public final TodoDetailActivity activity;
    public final View clearView;
    public final int mode;

    public ClearFieldClickListener(TodoDetailActivity todoDetailActivity, View view, int mode) {
        this.mode = mode;
        this.activity = todoDetailActivity;
        this.clearView = view;
    }

    public final void onClick(View clicked) {
        int i = this.mode;
        View view = this.clearView;
        TodoDetailActivity todoDetailActivity = this.activity;
        // Any mode other than 0, such as 1, takes the link branch.
        switch(i) {
            case 0:
                AccountUtils.checkParameter(view, "$it");
                AccountUtils.checkParameter(todoDetailActivity, "this$0");

                TextView textView = todoDetailActivity.timeView;
                // If timeView has not been set, the click ends in an exception instead of clearing
                // the field.
                if (textView == null) {
                    AccountUtils.uninitialized("timeView");
                    throw null;
                }
                textView.setText("");
                textView.setHint(2131886383);
                // 8 is View.GONE, so the clear view is hidden and takes up no layout space.
                view.setVisibility(8);
                break;

            default:
                AccountUtils.checkParameter(view, "$it");
                AccountUtils.checkParameter(todoDetailActivity, "this$0");

                TextView textView2 = todoDetailActivity.linkView;
                if (textView2 == null) {
                    AccountUtils.uninitialized("linkView");
                    throw null;
                }
                textView2.setText("");
                // linkView is read and null-checked again before the hint is set, with the same
                // throwing path as above.
                TextView textView3 = todoDetailActivity.linkView;
                if (textView3 == null) {
                    AccountUtils.uninitialized("linkView");
                    throw null;
                }
                textView3.setHint(2131886384);
                view.setVisibility(8);
                break;
        }
    }
}
