package com.motorola.journal.note.text.composer;

import E6.p_2;

import O6.y_2;

import android.graphics.RectF;

import org.json.JSONException;

import org.json.JSONObject;

import s6.l_2;

import coroutines.context.e_2;

import x6.a_2;

import y6.i_2;

import c1.f_2;

public final class ApplyRectsFromJson extends i_2 implements p_2 {
    public final EditTextComposer $composer;
    public final String $endRectJson;
    public final EditTextComposer.EditorJavaScriptInterface $jsInterface;
    public final String $startRectJson;

    public ApplyRectsFromJson(EditTextComposer.EditorJavaScriptInterface editorJavaScriptInterface, String startRectJson, String endRectJson, EditTextComposer editTextComposer, e_2 continuation) {
        super(2, continuation);
        this.$jsInterface = editorJavaScriptInterface;
        this.$startRectJson = startRectJson;
        this.$endRectJson = endRectJson;
        this.$composer = editTextComposer;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        return new ApplyRectsFromJson(this.$jsInterface, this.$startRectJson, this.$endRectJson, this.$composer, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ApplyRectsFromJson) create((y_2) scope, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
            f_2.h0(result);
            // Both rects are parsed before setRects is called. If either JSON string is malformed,
            // the composer's rects stay unchanged.
            RectF parseRect = EditTextComposer.EditorJavaScriptInterface.parseRect(this.$jsInterface, new JSONObject(this.$startRectJson));
            RectF parseRect2 = EditTextComposer.EditorJavaScriptInterface.parseRect(this.$jsInterface, new JSONObject(this.$endRectJson));
            // The start rect comes first and the end rect second, in the order the JSON strings
            // were captured.
            this.$composer.setRects(parseRect, parseRect2);
            // Invalidation follows setRects so that the next draw uses the new rects. This runs
            // whether or not a callback is set.
            this.$composer.postInvalidate();
            return l_2.a;
        } catch (JSONException e) {
            // A JSONException from either string propagates unchecked. Neither rect is applied in
            // that case.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
