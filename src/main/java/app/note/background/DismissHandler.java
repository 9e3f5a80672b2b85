package app.note.background;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import app.di.util.AccountUtils;
import kotlin.jvm.functions.Function0;
import app.notes.widget.DismissCallbackHolder;

import com.motorola.journal.note.checklist.TodoDetailActivity;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int id;

    public final Object target;

    public DismissHandler(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // function0 stays null when the dialog was confirmed, which skips the callback.
        Function0 function0 = null;
        int i = this.id;
        Object obj = this.target;
        switch (i) {
            case 0:
                ColourPickerDialog colourPickerDialog = (ColourPickerDialog) obj;
                AccountUtils.checkNotNullParameter(colourPickerDialog, "this$0");
                Function0 function02 = colourPickerDialog.onDismissed;
                if (function02 == null) {
                    return;
                }
                if (!colourPickerDialog.confirmed) {
                    function0 = function02;
                }
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            case 1:
                TodoDetailActivity todoDetailActivity = (TodoDetailActivity) obj;
                AccountUtils.checkNotNullParameter(todoDetailActivity, "this$0");
                View view = todoDetailActivity.deleteTime;
                if (view != null) {
                    view.setVisibility(todoDetailActivity.todoTime != 0 ? 0 : 8);
                    return;
                } else {
                    // An uninitialised deleteTime ends in an exception instead of being silently
                    // skipped.
                    AccountUtils.throwUninitializedPropertyAccessException("deleteTime");
                    throw null;
                }
            case 2:
                DismissCallbackHolder dismissCallbackHolder = (DismissCallbackHolder) obj;
                AccountUtils.checkNotNullParameter(dismissCallbackHolder, "this$0");
                // Same rule as id 0, applied to a DismissCallbackHolder.
                Function0 function03 = dismissCallbackHolder.onDismissed;
                if (function03 == null) {
                    return;
                }
                if (!dismissCallbackHolder.confirmed) {
                    function0 = function03;
                }
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            // Any other id treats target as an AlertDialog and dismisses it.
            default:
                AlertDialog alertDialog = (AlertDialog) obj;
                alertDialog.dismiss();
                return;
        }
    }
}
