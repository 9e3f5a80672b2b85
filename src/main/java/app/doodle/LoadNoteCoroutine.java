/*
 * Coroutine body that saves the controller's pens into the note currently held by the drawing
 * activity's view model. invoke creates a fresh instance for the same controller and runs its body
 * once without suspending, returning Unit.
 */
package app.doodle;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.DrawNote;

import app.di.sync.DrawNoteViewModel;
import com.bumptech.glide.d_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public final class LoadNoteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DoodleEditorController owner;

    public LoadNoteCoroutine(DoodleEditorController doodleEditorController, Continuation continuation) {
        super(2, continuation);
        this.owner = doodleEditorController;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new LoadNoteCoroutine(this.owner, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before the note is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        DoodleEditorController doodleEditorController = this.owner;
        // The activity comes from d_2.F on the controller's owner, and its view model's note field
        // is cast to DrawNote.
        DrawNote drawNote = (DrawNote) ((DrawNoteViewModel) ((DrawNoteActivity) d_2.F(doodleEditorController.owner)).getViewModel()).note;
        // If no note is loaded yet, nothing is saved.
        if (drawNote != null) {
            KProperty[] kPropertyArr = DoodleEditorController.properties;
            doodleEditorController.savePens(drawNote);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        LoadNoteCoroutine create = (LoadNoteCoroutine) create(obj, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }
}
