/*
 * Reacts to screen broadcasts by reading whether the device is interactive and unlocked, then
 * walking each holder in AppState.activeItems. For a holder's activity, when the unlock condition
 * holds and its pending request is 0 or 1, it saves a dirty note or finishes the activity. It then
 * stores the new interactive and unlocked flags on the helper and clears the pending request.
 * AppState.appContext must be set before a broadcast arrives, or onReceive throws.
 */
package app.journal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.motorola.journal.note.NoteActivityHelper;
import com.motorola.journal.note.NoteHolder;

import java.util.List;

import app.di.note.BaseNoteActivity;
import com.motorola.journal.note.NoteExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenStateReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        JournalLog.logDebugWithTag("ScreenStateMonitor", "onReceive: " + intent.getAction());
        Context appContext = AppState.appContext;
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        PowerManager powerManager = androidx.core.content.ContextCompat.getSystemService(appContext, PowerManager.class);
        // A missing PowerManager counts as not interactive.
        boolean isInteractive = powerManager != null ? powerManager.isInteractive() : false;
        Context unlockContext = AppState.appContext;
        if (unlockContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        boolean isUnlocked = NoteExtensionsKt.isDeviceUnlocked(unlockContext);
        JournalLog.logDebugWithTag("ScreenStateMonitor", "mIsScreenOn: " + isInteractive + " ,mIsUnlocked: " + isUnlocked);
        for (NoteHolder holder : (List<NoteHolder>) AppState.activeItems) {
            NoteActivityHelper noteActivityHelper = holder.owner;
            BaseNoteActivity baseNoteActivity = noteActivityHelper.activity;
            // Compares against the flags stored by the previous broadcast. It acts when the stored
            // isSmallScreen is false, or when registered was false and the screen is now on, and
            // in both cases only while the device is unlocked now.
            if ((!noteActivityHelper.isSmallScreen || (!noteActivityHelper.registered && isInteractive)) && isUnlocked) {
                int request = baseNoteActivity.pendingKeyguardRequest;
                if (request == 1 || request == 0) {
                    // A dirty note goes through saveNote2(true) instead of an immediate finish.
                    if (baseNoteActivity.getViewModel().isDirty()) {
                        baseNoteActivity.saveNote2(true);
                    } else {
                        baseNoteActivity.finish();
                    }
                }
            }
            // Updated for every holder, including skipped ones, so the next broadcast compares
            // against this one.
            noteActivityHelper.registered = isInteractive;
            noteActivityHelper.isSmallScreen = isUnlocked;
            baseNoteActivity.pendingKeyguardRequest = 0;
        }
    }
}
