/*
 * Activity that checks the account session and the transcription disclaimer, then either shows one
 * of two guide dialogs or, when both are in place, records the guide as read, enables launcher
 * components and closes itself. Leaving by back or by completion also removes its task.
 */
package com.motorola.journal.note;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import contexts.ContextHolder;
import app.boot.AppPrefs;
import app.journal.util.ComponentUtils;
import session.AccountSessionProvider;

public final class TranscriptionDialogsActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the task is removed rather than only this
        // activity being finished.
        finishAndRemoveTask();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The context for the dialogs comes from the first matching type check, falling back to
        // the activity itself.
        boolean isContextHolder = (Object) this instanceof ContextHolder;
        Context context;
        if (isContextHolder) {
            context = ((ContextHolder) (Object) this).context;
        } else if ((Object) this instanceof View) {
            context = ((View) (Object) this).getContext();
        } else if ((Object) this instanceof androidx.fragment.app.Fragment) {
            context = ((androidx.fragment.app.Fragment) (Object) this).requireContext();
        } else if ((Object) this instanceof Fragment) {
            context = ((Fragment) (Object) this).getContext();
        } else {
            context = this;
        }
        GuideDialogs guideDialogs = new GuideDialogs(context);
        // With no session the switch dialog is shown, and with a session but no accepted
        // disclaimer the guide dialog is shown; in both cases the activity stays open.
        if (AccountSessionProvider.INSTANCE.getSession() == null) {
            guideDialogs.showSwitchDialog();
        } else if (!AppPrefs.getBoolean("transcription_disclaimer_accepted", false)) {
            guideDialogs.showGuideDialog();
        } else {
            // With a session and an accepted disclaimer no dialog appears: the guide is marked as
            // read, launcher components are enabled and the task is removed.
            AppPrefs.putBoolean("guide_has_been_read", true);
            Context transcriptionContext;
            if (isContextHolder) {
                transcriptionContext = ((ContextHolder) (Object) this).context;
            } else if ((Object) this instanceof View) {
                transcriptionContext = ((View) (Object) this).getContext();
            } else if ((Object) this instanceof androidx.fragment.app.Fragment) {
                transcriptionContext = ((androidx.fragment.app.Fragment) (Object) this).requireContext();
            } else if ((Object) this instanceof Fragment) {
                transcriptionContext = ((Fragment) (Object) this).getContext();
            } else {
                transcriptionContext = this;
            }
            ComponentUtils.enableLauncherComponents(transcriptionContext);
            finishAndRemoveTask();
        }
    }
}
