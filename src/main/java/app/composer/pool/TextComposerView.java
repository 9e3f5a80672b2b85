package app.composer.pool;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.View;

import app.di.util.AccountUtils;
import com.motorola.journal.note.text.composer.EditTextComposer;

/**
 * Pool variant whose bindComposer only checks the context. The view must be an EditTextComposer or
 * the cast throws.
 */
public final class TextComposerView extends ComposerPool {
    @Override // app.composer.pool.ComposerPool
    public final void bindComposer(Context context, View view) {
        EditTextComposer editTextComposer = (EditTextComposer) view;
        AccountUtils.checkNotNullParameter(context, "context");
    }

    /**
     * Hands out a pooled composer rebound to the host's context (a new one when the pool is empty),
     * returned to the pool when the host is destroyed.
     */
    public final EditTextComposer create(Context context) {
        EditTextComposer editTextComposer = null;
        synchronized (this.lock) {
            if (!this.available.isEmpty()) {
                editTextComposer = (EditTextComposer) this.available.remove(this.available.size() - 1);
            }
        }
        if (editTextComposer == null) {
            editTextComposer = new EditTextComposer(new MutableContextWrapper(context), null);
            editTextComposer.setFocusable(true);
            editTextComposer.setFocusableInTouchMode(true);
        } else {
            ((MutableContextWrapper) editTextComposer.getContext()).setBaseContext(context);
        }
        bindComposer(context, editTextComposer);
        editTextComposer.attachLifecycle(context);
        return editTextComposer;
    }
}
