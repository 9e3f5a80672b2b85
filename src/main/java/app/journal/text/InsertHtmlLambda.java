/*
 * Inserts a string into the editor at the activity's insertIndex, trimmed and HTML-escaped. It
 * runs as a one-argument suspend block that never suspends. create copies the activity and text
 * into a fresh block, and invoke runs that copy at once with Unit.
 */
package app.journal.text;

import android.text.TextUtils;

import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditTextComposer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class InsertHtmlLambda extends SuspendLambda implements Function1<Object, Object> {
    public final TextNoteActivity activity;
    public final String text;

    public InsertHtmlLambda(TextNoteActivity textNoteActivity, String str, Continuation continuation) {
        super(1, continuation);
        this.activity = textNoteActivity;
        this.text = str;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new InsertHtmlLambda(this.activity, this.text, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        InsertHtmlLambda insertHtmlLambda = (InsertHtmlLambda) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        insertHtmlLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        TextNoteActivity textNoteActivity = this.activity;
        EditTextComposer editTextComposer = textNoteActivity.composer;
        // A null composer throws the uninitialized-property error, and nothing is inserted.
        if (editTextComposer != null) {
            // htmlEncode escapes markup characters, so the text goes in as literal text, not HTML.
            // For example, "a<b" becomes "a&lt;b".
            String htmlEncode = TextUtils.htmlEncode(StringsKt.trim((CharSequence) this.text).toString());
            // Surrounding whitespace is removed before escaping, so "  hi  " goes in as "hi". This
            // block leaves insertIndex unchanged.
            editTextComposer.insertText(textNoteActivity.insertIndex, htmlEncode);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("composer");
        throw null;
    }
}
