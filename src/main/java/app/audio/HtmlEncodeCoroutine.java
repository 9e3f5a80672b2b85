/*
 * Inserts a text blob into the editor as escaped HTML at the controller's current lineIndex. The
 * blob is captured at construction and copied into each instance by create. When the block runs,
 * the blob is trimmed of surrounding whitespace, passed through TextUtils.htmlEncode and handed to
 * insertHtml, so it appears as literal text rather than as markup.
 */
package app.audio;

import android.text.TextUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

//noinspection KotlinInternalInJava
public final class HtmlEncodeCoroutine extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Raw text to insert; it is escaped only when the block runs.
     */
    public final /* synthetic */ String $htmlBlob;
    public final /* synthetic */ AudioRecordingController this$0;

    public HtmlEncodeCoroutine(AudioRecordingController audioRecordingController, String str, Continuation continuation) {
        super(1, continuation);
        this.this$0 = audioRecordingController;
        this.$htmlBlob = str;
    }

    public final Continuation create(Continuation continuation) {
        return new HtmlEncodeCoroutine(this.this$0, this.$htmlBlob, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((HtmlEncodeCoroutine) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AudioRecordingController audioRecordingController = this.this$0;
        // For example, the blob " <b>hi</b> " becomes "&lt;b&gt;hi&lt;/b&gt;" before insertion.
        // lineIndex is read when the block runs, not when it was created.
        audioRecordingController.getEditComposer().insertHtml(audioRecordingController.lineIndex, TextUtils.htmlEncode(StringsKt.trim((CharSequence) this.$htmlBlob).toString()));
        return Unit.INSTANCE;
    }
}
