/*
 * Fills a composer pool at idle time. When the message queue it is registered on goes idle, it
 * builds EditTextComposer instances under the pool's lock until the available list holds poolSize
 * items. Each composer wraps the pool's appContext in a MutableContextWrapper, so a later borrower
 * can swap the base context without rebuilding the view.
 */
package app.composer.pool;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.MessageQueue;

import app.di.util.AccountUtils;
import com.motorola.journal.note.text.composer.EditTextComposer;

import java.util.ArrayList;

public final class ComposerPoolPreloader implements MessageQueue.IdleHandler {
    public final ComposerPool pool;

    public ComposerPoolPreloader(ComposerPool composerPool) {
        this.pool = composerPool;
    }

    @Override // android.os.MessageQueue.IdleHandler
    public final boolean queueIdle() {
        ComposerPool composerPool = this.pool;
        AccountUtils.checkNotNullParameter(composerPool, "this$0");
        synchronized (composerPool.lock) {
            while (composerPool.available.size() < composerPool.poolSize) {
                ArrayList composerPool2 = composerPool.available;
                Context context = composerPool.appContext;
                if (context == null) {
                    // appContext must be set before the queue goes idle; otherwise this throws
                    // instead of building composers.
                    AccountUtils.throwUninitializedPropertyAccessException("appContext");
                    throw null;
                }
                // The mutable wrapper lets TextComposerView.create rebind a pooled composer to the
                // borrowing host through setBaseContext.
                Context mutableContextWrapper = new MutableContextWrapper(context);
                EditTextComposer editTextComposer = new EditTextComposer(mutableContextWrapper, null, 14);
                editTextComposer.setFocusable(true);
                editTextComposer.setFocusableInTouchMode(true);
                composerPool2.add(editTextComposer);
            }
        }
        // Returning false makes the MessageQueue drop this handler, so each registration gives a
        // single fill pass.
        return false;
    }
}
