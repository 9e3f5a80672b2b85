/*
 * Handles the confirm button of the language dialog. It reports the checked radio button's
 * language through the callback and closes the dialog. When the dialog was opened from
 * TranscriptionDialogsActivity, it also records that the guide was read and finishes that
 * activity.
 */
package com.motorola.journal.note;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.flow2.ViewCallbackLambda;
import app.di.note.AccountSession;
import app.boot.AppPrefs;
import app.journal.util.ComponentUtils;

public final class LanguageConfirmClickListener implements View.OnClickListener {
    public final RadioGroup radioGroup;
    public final RadioButton englishRadio;
    public final Function1 onLanguageSelected;
    public final RadioButton portugueseRadio;
    public final RadioButton spanishRadio;
    public final GuideDialogs owner;
    public final AlertDialog dialog;
    public final boolean guideRead;

    public LanguageConfirmClickListener(RadioGroup radioGroup, RadioButton radioButton, ViewCallbackLambda function1, RadioButton radioButton2, RadioButton radioButton3, GuideDialogs guideDialogs, AlertDialog alertDialog, boolean z) {
        this.radioGroup = radioGroup;
        this.englishRadio = radioButton;
        this.onLanguageSelected = function1;
        this.portugueseRadio = radioButton2;
        this.spanishRadio = radioButton3;
        this.owner = guideDialogs;
        this.dialog = alertDialog;
        this.guideRead = z;
    }

    @Override
    public final void onClick(View view) {
        Function1 function1 = this.onLanguageSelected;
        Intrinsics.checkNotNullParameter(function1, "$onLanguageSelected");
        GuideDialogs guideDialogs = this.owner;
        Intrinsics.checkNotNullParameter(guideDialogs, "this$0");
        AppCompatDialog showGuideDialog = this.dialog;
        Intrinsics.checkNotNullParameter(showGuideDialog, "$dialog");
        // With nothing checked the id is -1, which matches no button, so no language is reported;
        // the steps after this still run.
        int checkedRadioButtonId = this.radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == this.englishRadio.getId()) {
            function1.invoke(AccountSession.ENGLISH);
        } else if (checkedRadioButtonId == this.portugueseRadio.getId()) {
            function1.invoke(AccountSession.PORTUGUESE);
        } else if (checkedRadioButtonId == this.spanishRadio.getId()) {
            function1.invoke(AccountSession.SPANISH);
        }
        Context context = guideDialogs.context;
        TranscriptionDialogsActivity transcriptionDialogsActivity = null;
        // The instanceof result is kept for the block at the end, which needs the activity type
        // again.
        boolean z = context instanceof TranscriptionDialogsActivity;
        if (z) {
            transcriptionDialogsActivity = (TranscriptionDialogsActivity) context;
        }
        if (transcriptionDialogsActivity != null) {
            // The activity's task is finished before the dialog is dismissed and before onSkip
            // runs.
            transcriptionDialogsActivity.finishAndRemoveTask();
        }
        showGuideDialog.dismiss();
        // guideRead comes from showLanguageDialog's flag. When it is false, the owner's onSkip
        // runs if one was set, for example through setOnDone.
        if (!this.guideRead) {
            Function0 onSkip = guideDialogs.onSkip;
            if (onSkip != null) {
                onSkip.invoke();
            }
        }
        if (z) {
            // Marks the guide as read in app preferences and turns on the launcher components
            // before the activity is finished.
            AppPrefs.putBoolean("guide_has_been_read", true);
            ComponentUtils.enableLauncherComponents(context);
            ((TranscriptionDialogsActivity) context).finishAndRemoveTask();
        }
    }
}
