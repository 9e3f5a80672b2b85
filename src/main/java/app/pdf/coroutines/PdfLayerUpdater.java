/*
 * Coroutine body that applies a paper to the host's background layer and then hands a PDF uri to
 * the note's view model. The host and uri are fixed at construction, and create copies them into a
 * fresh instance for each launch. invoke runs that instance's body at once, without suspending,
 * and returns Unit.
 */
package app.pdf.coroutines;

import kotlin.jvm.functions.Function2;
import common.CoroutineUtils;
import com.bumptech.glide.d_2;
import app.di.sync.DrawNoteViewModel;
import app.journal.util.LogTags;
import app.note.background.BackgroundLayer;
import app.note.background.Paper;
import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.NoteViewModel;
import kotlin.coroutines.Continuation;
import android.net.Uri;
import android.util.Log;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class PdfLayerUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DrawPdfLayer host;
    public final Uri uri;

    public PdfLayerUpdater(DrawPdfLayer drawPdfLayer, Uri uri, Continuation completion) {
        super(2, completion);
        this.host = drawPdfLayer;
        this.uri = uri;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation completion) {
        return new PdfLayerUpdater(this.host, this.uri, completion);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        PdfLayerUpdater pdfUpdater = (PdfLayerUpdater) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pdfUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a Result.Failure, so a failed resume never reaches
        // the layer or view-model updates.
        kotlin.ResultKt.throwOnFailure(obj);
        Log.d(LogTags.callerTag(), "Added Pdf: Update the background to light");
        DrawPdfLayer drawPdfLayer = this.host;
        // Looks up a layer in the host's layer list with the argument 1 and casts it to
        // BackgroundLayer. When the lookup yields null, the paper step is skipped and the
        // view-model step below still runs.
        BackgroundLayer backgroundLayer = (BackgroundLayer) CoroutineUtils.findLayer(drawPdfLayer.layers, 1);
        if (backgroundLayer != null) {
            backgroundLayer.applyPaper(new Paper(false, 7), true);
        }
        // The object derived from the owner is cast to DrawNoteActivity, so this throws
        // ClassCastException for any other type.
        NoteViewModel drawNoteViewModel = (DrawNoteViewModel) ((DrawNoteActivity) d_2.F(drawPdfLayer.owner)).getViewModel();
        Uri pdfUri = this.uri;
        drawNoteViewModel.savedStateHandle.putValue(pdfUri, "DrawLayerPdf");
        return Unit.INSTANCE;
    }
}
