/*
 * Coroutine body that builds a shareable copy of the host's PDF. It first stores a share bitmap
 * and rectangle on the note. Then, if the host has a temporary PDF file, it reloads that file,
 * renders every page, and saves the result through DrawPdfLayer.savePdfFile. Any throwable in that
 * step becomes a failure result, which clears the host's loading state and launches
 * PostToastCoroutine. Unlike the other bodies here, invoke returns whatever invokeSuspend returns,
 * which is the same fixed file name on every path.
 */
package app.pdf.coroutines;

import kotlin.jvm.functions.Function2;
import app.actions.AppScope;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import app.doodle.DoodleBitmapInfo;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Result;
import kotlin.Unit;
import helper.ActivityResultHelper;
import com.motorola.journal.note.DrawNote;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.File;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import app.pdf.layout.FitMode;
import app.pdf.layout.PageSize;
import pdf.render.PdfRenderer2;

public final class SharePdfCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DrawPdfLayer host;
    public final DrawNote note;
    public final boolean darkMode;

    public SharePdfCoroutine(DrawPdfLayer drawPdfLayer, DrawNote drawNote, boolean z, Continuation continuation) {
        super(2, continuation);
        this.host = drawPdfLayer;
        this.note = drawNote;
        this.darkMode = z;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new SharePdfCoroutine(this.host, this.note, this.darkMode, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SharePdfCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        DrawPdfLayer drawPdfLayer = this.host;
        // The bitmap and rect are written to the note's doodle data before any PDF work, so they
        // are set even when no temp file exists or rendering fails.
        DoodleBitmapInfo createShareBitmap = drawPdfLayer.createShareBitmap();
        DrawNote drawNote = this.note;
        drawNote.doodleData().shareBitmap = createShareBitmap.bitmap;
        drawNote.doodleData().updateShareRect(createShareBitmap.rect);
        File tempPdfFile = drawPdfLayer.getTempPdfFile();
        // A null temp file skips all rendering and the failure toast; the method still returns the
        // file name.
        if (tempPdfFile != null) {
            PDDocument open = null;
            PdfRenderer fd = null;
            try {
                // The document is loaded with main-memory-only buffering, so PDFBox uses no
                // scratch files for it.
                open = PDDocument.load(tempPdfFile, "", MemoryUsageSetting.setupMainMemoryOnly());
                fd = PdfRenderer2.openAndroid(tempPdfFile, 805306368);
                FitMode fitMode = FitMode.WIDTH;
                PageSize availableSize = new PageSize(drawPdfLayer.getPdfView().getWidth(), drawPdfLayer.getPdfView().getHeight());
                PdfRenderer2 renderInfo = drawPdfLayer.getRenderInfo();
                // A null render info throws here, and the catch below turns that into the failure
                // path.
                Intrinsics.checkNotNull(renderInfo);
                int i2 = renderInfo.pageCount;
                // Render every page of the document.
                int[] iArr = new int[i2];
                // Fills indices 0 to pageCount-1. A three-page file gives [0, 1, 2], and a page
                // count of 0 gives an empty array.
                for (int i3 = 0; i3 < i2; i3++) {
                    iArr[i3] = i3;
                }
                PdfRenderer2 e = new PdfRenderer2(open, fd, fitMode, availableSize, iArr, true, false);
                File file = new File(com.bumptech.glide.e_2.d(drawPdfLayer, "MotoDrawPdfShare.pdf"));
                ActivityResultHelper.prepareFile(file, false);
                drawPdfLayer.savePdfFile(drawNote, file, e, true);
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                // Closes whatever was opened before the throw. Errors while closing are swallowed,
                // so the original failure result stands.
                result = kotlin.ResultKt.createFailure(th);
                if (open != null) {
                    try {
                        open.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
            if (result instanceof Result.Failure) {
                drawPdfLayer.setLoading(false);
                AppScope.launchCoroutine(new PostToastCoroutine(this.darkMode, drawPdfLayer, null));
            }
            return "MotoDrawPdfShare.pdf";
        }
        return "MotoDrawPdfShare.pdf";
    }
}
