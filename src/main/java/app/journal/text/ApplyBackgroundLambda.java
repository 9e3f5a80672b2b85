/*
 * Applies a note header's background paper to a TextNoteActivity. It runs as a two-argument
 * suspend block that takes a CoroutineScope and a continuation. The body never suspends: it reads
 * the header's background, requires it to be non-null and passes it to applyBackground.
 */
package app.journal.text;

import app.note.background.Paper;

import com.motorola.journal.note.Note;
import com.motorola.journal.note.text.TextNoteActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class ApplyBackgroundLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TextNoteActivity activity;
    public final Note.Header header;

    public ApplyBackgroundLambda(TextNoteActivity textNoteActivity, Note.Header note$Header, Continuation continuation) {
        super(2, continuation);
        this.activity = textNoteActivity;
        this.header = note$Header;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyBackgroundLambda(this.activity, this.header, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws ClassCastException.
        // create ignores that argument and copies only the activity and header into the new block.
        ApplyBackgroundLambda applyBackgroundLambda = (ApplyBackgroundLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        applyBackgroundLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Paper background = this.header.getBackground();
        // A header without a background fails here with a NullPointerException before
        // applyBackground runs.
        Intrinsics.checkNotNull(background);
        this.activity.applyBackground(background);
        return Unit.INSTANCE;
    }
}
