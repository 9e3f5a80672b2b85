/*
 * One click listener type serves three buttons of a transcription guide dialog, chosen by kind: 0
 * confirm, 1 cancel, any other value agree. Each handler dismisses the dialog and may run one of
 * the host's callbacks. When the host's context is a TranscriptionDialogsActivity, a handler that
 * ends the flow marks the guide as read, enables launcher components and finishes the task. The
 * preference "transcription_disclaimer_accepted" links the handlers: agree sets it, and confirm
 * shows the guide dialog while it is unset.
 */
package com.motorola.journal.note;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;
import app.boot.AppPrefs;
import session.AccountSessionProvider;
import app.journal.util.ComponentUtils;

public final class TranscriptionDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final GuideDialogs host;
    public final AlertDialog dialog;

    /**
     * This two-argument form always makes a confirm listener.
     */
    public TranscriptionDialogClickListener(GuideDialogs guideDialogs, AlertDialog dialog) {
        this.kind = 0;
        this.host = guideDialogs;
        this.dialog = dialog;
    }

    /**
     * The argument order here differs from the other constructor: dialog first, then the host and
     * the kind.
     */
    public TranscriptionDialogClickListener(AlertDialog dialog, GuideDialogs guideDialogs, int i) {
        this.kind = i;
        this.dialog = dialog;
        this.host = guideDialogs;
    }

    /**
     * Before the disclaimer is accepted, confirm only opens the guide dialog; after that, it runs
     * onSkip and ends a flow hosted by the activity. In both branches the dismiss comes last.
     */
    private static void onConfirmClick(AlertDialog captchaDialog, GuideDialogs guideDialogs, View view) {
        if (!AppPrefs.getBoolean("transcription_disclaimer_accepted", false)) {
            guideDialogs.showGuideDialog();
        } else {
            Function0 onSkip = guideDialogs.onSkip;
            if (onSkip != null) {
                onSkip.invoke();
            }
            Context context = guideDialogs.context;
            if (context instanceof TranscriptionDialogsActivity) {
                AppPrefs.putBoolean("guide_has_been_read", true);
                ComponentUtils.enableLauncherComponents(context);
                ((TranscriptionDialogsActivity) context).finishAndRemoveTask();
            }
        }
        captchaDialog.dismiss();
    }

    /**
     * Cancel dismisses first, then runs onCancel and ends an activity-hosted flow, whatever the
     * disclaimer setting is.
     */
    private static void onCancelClick(AlertDialog captchaDialog, GuideDialogs guideDialogs, View view) {
        captchaDialog.dismiss();
        Function0 onCancel = guideDialogs.onCancel;
        if (onCancel != null) {
            onCancel.invoke();
        }
        Context context = guideDialogs.context;
        if (context instanceof TranscriptionDialogsActivity) {
            AppPrefs.putBoolean("guide_has_been_read", true);
            ComponentUtils.enableLauncherComponents(context);
            ((TranscriptionDialogsActivity) context).finishAndRemoveTask();
        }
    }

    /**
     * Agree records acceptance before checking the account. With no account it opens the language
     * dialog and returns, skipping onAgree and the finish.
     */
    private static void onAgreeClick(AlertDialog captchaDialog, GuideDialogs guideDialogs, View view) {
        captchaDialog.dismiss();
        AppPrefs.putBoolean("transcription_disclaimer_accepted", true);
        if (AccountSessionProvider.INSTANCE.getAccount() == null) {
            guideDialogs.showLanguageDialog(false);
            return;
        }
        Function0 onAgree = guideDialogs.onAgree;
        if (onAgree != null) {
            onAgree.invoke();
        }
        Context context = guideDialogs.context;
        if (context instanceof TranscriptionDialogsActivity) {
            AppPrefs.putBoolean("guide_has_been_read", true);
            ComponentUtils.enableLauncherComponents(context);
            ((TranscriptionDialogsActivity) context).finishAndRemoveTask();
        }
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 or 1, such as 2, falls through to agree.
        switch (this.kind) {
            case 0:
                TranscriptionDialogClickListener.onConfirmClick(this.dialog, this.host, view);
                break;
            case 1:
                TranscriptionDialogClickListener.onCancelClick(this.dialog, this.host, view);
                break;
            default:
                TranscriptionDialogClickListener.onAgreeClick(this.dialog, this.host, view);
                break;
        }
    }
}
