/*
 * Rebuilds a sticky layer from a DrawNote's stored sticky segments. The segments are replayed in
 * stored order: StickyCreateSegment entries go to applyCreate and StickyOperation entries go to
 * applyOperation, both with false. Then the layer's rect is reset to ZERO_RECT, and each sticky's
 * outer rect is passed to AccountUtils.includeRect. The body has no suspension point, so one
 * invokeSuspend call does all the work.
 */
package app.di.sync2;

import android.graphics.RectF;

import com.motorola.journal.note.DrawNote;
import com.motorola.journal.note.Rectable;
import com.motorola.journal.note.Recyclable;
import com.motorola.journal.note.sticky.StickyCreateSegment;
import com.motorola.journal.note.sticky.Transformation;

import java.util.Iterator;

import app.di.util.AccountUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StickyLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DrawNote note;
    public final BaseStickyLayer layer;

    public StickyLoadCoroutine(
            DrawNote note,
            BaseStickyLayer layer,
            Continuation continuation
    ) {
        super(2, continuation);
        this.note = note;
        this.layer = layer;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new StickyLoadCoroutine(note, layer, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        StickyLoadCoroutine coroutine = (StickyLoadCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is dropped, and Unit is returned in every case.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        Unit completed = Unit.INSTANCE;

        CoroutineSingletons status = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any replay starts.
        kotlin.ResultKt.throwOnFailure(input);

        DrawNote selfNote = this.note;
        Iterator iterator = selfNote.getStickyData().getSegments().iterator();

        // replay the note's sticky segments into the layer
        while (iterator.hasNext()) {
            // Segments of any other type are skipped silently.
            Recyclable rec = (Recyclable) iterator.next();

            BaseStickyLayer self = this.layer;
            if (rec instanceof StickyCreateSegment) {
                StickyCreateSegment c = (StickyCreateSegment) rec;
                self.applyCreate(c, false);
            } else if (rec instanceof StickyOperation) {
                StickyOperation op = (StickyOperation) rec;
                self.applyOperation(op, false);
            }
        }

        BaseStickyLayer rect = this.layer;
        rect.getClass();
        RectF rec2 = rect.getRect();
        // The rect is cleared first, so it reflects only the stickies present after the replay and
        // not an earlier load.
        rec2.set(Rectable.ZERO_RECT);

        Iterator<Sticky> items2 = rect.stickies.iterator();
        while (items2.hasNext()) {
            Sticky e = items2.next();
            Transformation transform = ((StickyItem) e).transform;
            RectF bounds = transform.getOuterRect();
            AccountUtils.includeRect(rect, bounds);
        }

        return completed;
    }

}
