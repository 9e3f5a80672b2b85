package com.motorola.journal.note.checklist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.di.util.AccountUtils;

public final class TodoTextWatcher implements TextWatcher {
    public final TodoDetailActivity activity;
    public final int mode;

    public TodoTextWatcher(TodoDetailActivity todoDetailActivity, int mode) {
        this.mode = mode;
        this.activity = todoDetailActivity;
    }

    public final void afterTextChanged(Editable editable) {
        int i = this.mode;
        TodoDetailActivity todoDetailActivity = this.activity;
        switch(i) {
            case 0:
                // String.valueOf turns a null editable into the string "null", not an empty
                // string.
                String value = String.valueOf(editable);
                todoDetailActivity.todoContent = value;
                break;

            case 1:
                todoDetailActivity.todoLink = String.valueOf(editable);
                View deleteLinkView = todoDetailActivity.deleteLink;
                if (deleteLinkView != null) {
                    // Visible (0) when the link has text; gone (8) when the text is empty or the
                    // editable is null.
                    deleteLinkView.setVisibility(editable != null && editable.toString().length() > 0 ? 0 : 8);
                } else {
                    AccountUtils.uninitialized("deleteLink");
                    throw null;
                }
                break;

            default:
                if (editable != null && editable.toString().length() == 0)
                    todoDetailActivity.todoTime = 0L;
                break;
        }
    }

    /**
     * Only afterTextChanged does any work, and the other two callbacks are left empty.
     */
    public final void beforeTextChanged(CharSequence text, int i, int i2, int i3) {}

    public final void onTextChanged(CharSequence text, int i, int i2, int i3) {}
}
