/*
 * Coroutine body that hides the soft keyboard for the controller's editor composer. invoke builds
 * a fresh copy bound to the given continuation through create and runs it to completion at once.
 * The body never suspends, and a failed prior result passed in is rethrown by throwOnFailure
 * before the keyboard is touched.
 */
package app.audio;

import com.motorola.journal.note.text.composer.EditComposer;

import app.view.KeyboardUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class EditorRefreshCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final AudioRecordingController editor;

    public EditorRefreshCoroutine(AudioRecordingController controller, Continuation continuation) {
        super(1, continuation);
        this.editor = controller;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Each run gets its own instance carrying the same controller, so the coroutine can be
        // started more than once.
        return new EditorRefreshCoroutine(editor, continuation);
    }

    @Override
    public final Object invoke(Object object) {
        Continuation continuation = (Continuation) object;
        return ((EditorRefreshCoroutine) create(continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        KProperty[] properties = AudioRecordingController.delegatedProperties;
        EditComposer editComposer = editor.getEditComposer();
        KeyboardUtils.hideSoftKeyboard(editComposer);
        return Unit.INSTANCE;
    }
}
