package app.composer.pool;

import android.content.Context;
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
}
