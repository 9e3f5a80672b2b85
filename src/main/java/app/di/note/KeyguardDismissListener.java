/*
 * Adapts keyguard-dismiss results for one of two callers, chosen by the constructor used. Kind 0
 * serves a BaseNoteActivity. Success runs the given Function0, while cancel and error only reset
 * its pendingKeyguardRequest to 0. Kind 1 serves a ShadowActivity. Each outcome is logged under
 * the ShadowActivity tag and passed to the superclass, and then the ActionConsumer gets TRUE on
 * success and FALSE on cancel or error.
 */
package app.di.note;

import android.app.Activity;
import android.app.KeyguardManager;

import com.motorola.journal.ShadowActivity;

import java.util.function.Consumer;

import app.journal.util.JournalLog;
import kotlin.jvm.functions.Function0;

public final class KeyguardDismissListener extends KeyguardManager.KeyguardDismissCallback {
    public final int kind;
    /**
     * This is a Function0 when kind is 0 and a Consumer when kind is 1. The casts in each callback
     * rely on that pairing.
     */
    public final Object callback;
    public final Activity activity;

    public KeyguardDismissListener(Function0 onSucceeded, BaseNoteActivity noteActivity) {
        super();
        this.kind = 0;
        this.callback = onSucceeded;
        this.activity = noteActivity;
    }

    public KeyguardDismissListener(ShadowActivity shadowActivity, ActionConsumer consumer) {
        super();
        this.kind = 1;
        this.activity = shadowActivity;
        this.callback = consumer;
    }

    @Override
    public final void onDismissCancelled() {
        switch (kind) {
            // Only the cancel and error paths clear the pending request; the success path leaves
            // it to the Function0.
            case 0:
                ((BaseNoteActivity) this.activity).pendingKeyguardRequest = 0;
                return;
            default:
                int i = ShadowActivity.DEFAULT_FLAGS;
                JournalLog.logDebugWithTag("ShadowActivity", "onDismissCancelled");
                // The superclass is called before the consumer, so the consumer runs last and may
                // finish the activity.
                super.onDismissCancelled();
                ((Consumer) this.callback).accept(Boolean.FALSE);
                return;
        }
    }

    @Override
    public final void onDismissError() {
        int kindInt = this.kind;
        switch (kindInt) {
            case 0:
                ((BaseNoteActivity) this.activity).pendingKeyguardRequest = 0;
                return;
            default:
                int i = ShadowActivity.DEFAULT_FLAGS;
                JournalLog.logDebugWithTag("ShadowActivity", "onDismissError");
                super.onDismissError();
                Consumer consumer = (Consumer) this.callback;
                consumer.accept(Boolean.FALSE);
                return;
        }
    }

    @Override
    public final void onDismissSucceeded() {
        switch (kind) {
            case 0:
                ((Function0) this.callback).invoke();
                return;
            default:
                int flags = ShadowActivity.DEFAULT_FLAGS;
                JournalLog.logDebugWithTag("ShadowActivity", "onDismissSucceeded");
                super.onDismissSucceeded();
                Consumer consumerObj = (Consumer) this.callback;
                consumerObj.accept(Boolean.TRUE);
                return;
        }
    }
}
