/*
 * One-shot cleanup that undoes a registration. Kind 0 unregisters a BroadcastReceiver from the
 * context, and any other kind unregisters a ContentObserver from the context's content resolver.
 * The target is cast according to the kind, so the two must match. unregisterReceiver throws
 * IllegalArgumentException for a receiver that is not registered.
 */
package app.journal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.ContentObserver;

import task.OnceTask;

public final class UnregisterDisposable extends OnceTask {

    public final int kind;
    public final Context context;
    public final Object target;

    public UnregisterDisposable(int i, Context context, Object obj) {
        this.kind = i;
        this.context = context;
        this.target = obj;
    }

    @Override
    public final void perform() {
        switch (this.kind) {
            case 0:
                this.context.unregisterReceiver((BroadcastReceiver) this.target);
                return;
            default:
                this.context.getContentResolver().unregisterContentObserver((ContentObserver) this.target);
                return;
        }
    }
}
