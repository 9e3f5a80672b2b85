/*
 * Parses two rectangle descriptions given as JSON text and hands them to the composer as one
 * coroutine step, then asks the composer to redraw. The constructor captures the interface that
 * does the parsing, both JSON strings and the composer. create copies these into a fresh instance
 * bound to a new continuation, and invoke runs that copy's body at once. Both rectangles are
 * parsed before setRects is called, so a malformed string leaves the composer's rects untouched.
 */
package com.motorola.journal.note.text.composer;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import android.graphics.RectF;

import org.json.JSONException;

import org.json.JSONObject;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

public final class ApplyRectsFromJson extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTextComposer $composer;
    public final String $endRectJson;
    public final EditTextComposer.EditorJavaScriptInterface $jsInterface;
    public final String $startRectJson;

    public ApplyRectsFromJson(EditTextComposer.EditorJavaScriptInterface editorJavaScriptInterface, String startRectJson, String endRectJson, EditTextComposer editTextComposer, Continuation continuation) {
        super(2, continuation);
        this.$jsInterface = editorJavaScriptInterface;
        this.$startRectJson = startRectJson;
        this.$endRectJson = endRectJson;
        this.$composer = editTextComposer;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The first argument is not used; only the captured values and the new continuation carry
        // over.
        return new ApplyRectsFromJson(this.$jsInterface, this.$startRectJson, this.$endRectJson, this.$composer, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ApplyRectsFromJson) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failed result is rethrown here, before any parsing starts.
            ResultKt.throwOnFailure(result);
            RectF parseRect = this.$jsInterface.parseRect(new JSONObject(this.$startRectJson));
            RectF parseRect2 = this.$jsInterface.parseRect(new JSONObject(this.$endRectJson));
            this.$composer.setRects(parseRect, parseRect2);
            // postInvalidate queues a redraw that may be requested from any thread, so the new
            // rects show without this step having to run on the UI thread.
            this.$composer.postInvalidate();
            return Unit.INSTANCE;
        } catch (JSONException e) {
            // JSONException is checked and invokeSuspend cannot declare it, so it leaves unwrapped
            // through sneakyThrow; the throw keyword only satisfies the compiler, since
            // sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
