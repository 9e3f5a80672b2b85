package app.doodle;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.DrawNote;

import app.di.sync.DrawNoteViewModel;
import app.util.ActivityUtils;

/**
 * Coroutine body that saves pens into the note held by the activity's view model. It does nothing
 * while no note is loaded, and it runs without suspending.
 */
public final class LoadNoteCoroutine extends y6.i_2 implements E6.p_2 {
    public final DoodleEditorController owner;

    public LoadNoteCoroutine(DoodleEditorController doodleEditorController, w6.e_2 continuation) {
        super(2, continuation);
        this.owner = doodleEditorController;
    }

    @Override
    public final w6.e_2 create(Object obj, w6.e_2 completion) {
        return new LoadNoteCoroutine(this.owner, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(obj);
        DoodleEditorController doodleEditorController = this.owner;
        // The owner's context must be a DrawNoteActivity whose view model is a DrawNoteViewModel,
        // or these casts throw.
        DrawNote drawNote = (DrawNote) ((DrawNoteViewModel) ((DrawNoteActivity) ActivityUtils.getActivity(doodleEditorController.owner)).getViewModel()).note;
        if (drawNote != null) {
            K6.j_2[] kPropertyArr = DoodleEditorController.properties;
            doodleEditorController.savePens(drawNote);
        }
        return s6.l_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        LoadNoteCoroutine create = (LoadNoteCoroutine) create(obj, (w6.e_2) completion);
        s6.l_2 unit = s6.l_2.a;
        // Builds a fresh instance and runs it synchronously on the calling thread.
        create.invokeSuspend(unit);
        return unit;
    }
}
