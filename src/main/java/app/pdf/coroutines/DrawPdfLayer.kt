/*
 * Shows an imported PDF as a drawing layer under a note, and writes the note's drawing back into
 * that PDF when the note is saved or shared. A PDF can come from the picker, from the note's
 * stored file in loadHeader, from saved state, or from the launching intent. Each source goes
 * through copyUriToTempFile, which copies the PDF into the cache as tempPdfFile and loads it into
 * a PdfView. The renderer and the PDFBox document are built lazily from tempPdfFile, so the copy
 * must exist before they are first read. On save or share, savePdfFile either copies the temp PDF
 * unchanged or draws the share bitmap onto the pages it covers, depending on the shared update
 * flag. The two share options run under one Mutex.
 */
package app.pdf.coroutines

import app.drawable.AccountTypeUtils
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.SavedStateHandle
import background.BackgroundConfig
import app.note.background.BackgroundLayer
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.DrawTarget
import com.motorola.journal.note.LayerGroup
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteLayer
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.NotePaths
import com.motorola.journal.note.NoteSegment
import com.motorola.journal.note.NoteSource
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.RectUnion
import com.motorola.journal.note.pdf.DraftPdfView
import contract.PickDocumentContract
import app.di.sync.DrawLayerBase
import drawlayer.DrawLayerContainer
import app.di.sync.DrawLayerParent
import app.di.sync.DrawNoteViewModel
import app.ai.BitmapUtils
import launcher.PdfPickLauncher
import layers.LayerUtils
import app.journal.util.JournalLog
import app.journal.util.LogTags
import app.note.bottommenu.MenuItemModel
import com.tom_roush.pdfbox.pdmodel.PDDocument
import app.notes.util.NoteUtils
import pdfedit.ImagePlacement
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.cos.COSNumber
import pdfpage.PageFit
import pdfpage.PageSize
import pdfview.PdfLoadRequest
import pdf.render.PdfRenderer2
import pdf.render.PdfView
import app.actions.AppScope
import share.BitmapRegion
import com.bumptech.glide.d_2
import util.ActivityResultProxy
import app.draw.zoom.ZoomGestureHandler
import zoom.ZoomState
import java.io.File
import java.io.FileOutputStream
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Most members cast the result of d_2.F(owner) to DrawNoteActivity, so the layer depends on being
 * hosted by that activity type.
 */
class DrawPdfLayer(
    owner: DraftPdfView,
    layerParent: DrawLayerParent?,
): DrawLayerBase(owner, layerParent, 0) {

    /**
     * Returns 14 unless pdfHeight is larger: a pdfHeight of 0 gives 14, and 900 gives 900.
     */
    override fun getLayerType(): Int = maxOf(14, pdfHeight)

    /** The tool type the layer group expects of the PDF layer (the first commit's layerType 14). */
    override fun getType(): Int = 14

    /**
     * The layer never reports pending changes of its own. PDF writes are started from archiveNote
     * and from the share options instead.
     */
    override fun hasChanges(): Boolean {
        return false
    }

    /**
     * Blank and empty both follow the activity's hasPdf flag.
     */
    override fun isBlank(): Boolean {
        return !(d_2.F(owner) as DrawNoteActivity).hasPdf
    }

    /**
     * Because of this, a layer with no PDF is dropped by createShareBitmap's non-empty filter.
     */
    override fun isEmpty(): Boolean {
        return !(d_2.F(owner) as DrawNoteActivity).hasPdf
    }

    override fun isLocked(): Boolean {
        return false
    }

    override fun getChildren(): List<NoteLayer>? {
        return null
    }

    override fun removeSegment(segment: NoteSegment) {
    }

    /**
     * Lists both share options, and puts the add option first only while no PDF is loaded. Whether
     * each option is enabled is set in init, loadHeader and the picker, not here.
     */
    override fun getSegments(): List<MenuItemModel> =
        run {
            return if ((d_2.F(owner) as DrawNoteActivity).hasPdf)
                listOf(
                    shareImageOption,
                    sharePdfOption
                )
            else
                listOf(
                    addPdfOption,
                    shareImageOption,
                    sharePdfOption
                )
        }

    override fun updateSegment(segment: NoteSegment, refresh: Boolean) {
    }

    /**
     * Built on first use. createPdfRenderer reads this view's width and height, so the view is
     * always created before any renderer.
     */
    private val pdfViewHolder = lazy {
        PdfView(owner)
    }

    /**
     * Kotlin's lazy keeps its first result, even null. If getRenderInfo is first called before
     * tempPdfFile is set, it stays null for the layer's lifetime. pageIndex, which defaults to 1,
     * is passed as the page-count argument, which gives pagePositions [0].
     */
    private val renderInfoHolder = lazy {
        tempPdfFile?.let { createPdfRenderer(it, pageIndex) }
    }

    /**
     * Built from the renderer holder, so it is null whenever the renderer is null. Reading it can
     * trigger the renderer's own lazy build.
     */
    private val documentHolder = lazy {
        getRenderInfo()?.document
    }

    /**
     * transformBounds casts this back to ZoomGestureHandler to read its mode, scale and focus.
     */
    private val settingsHolder = lazy<ZoomState> {
        ZoomGestureHandler(layerParent)
    }

    fun getPdfView()= pdfViewHolder.value

    fun getRenderInfo() = renderInfoHolder.value

    /**
     * maxPages starts at Int.MAX_VALUE, and this class never changes it.
     */
    override fun getLayerWidth(): Int
        = maxPages

    /**
     * After the base class transforms the bounds, the visible rect is mirrored onto the PdfView.
     * The offsets are the rect's origin, negated and multiplied by the scaled factor s: rect.left
     * 100 gives an x offset of -100*s.
     */
    override fun transformBounds(rect: RectF, overScrollRect: RectF, edge: Int) {
        super.transformBounds(rect, overScrollRect, edge)
        // runCatching swallows any exception from the view. A failed sync only leaves the PDF
        // where it was.
        runCatching {
            val pdfView = getPdfView()
            val settings = getSettings() as ZoomGestureHandler
            // Mode 3 only moves the offsets. Every other mode first zooms around the gesture
            // focus, then applies the same offsets.
            if (settings.mode == 3) {
                pdfView.setCurrentXOffset(-rect.left * NoteUtils.scaleOf(settings.scale))
                pdfView.setCurrentYOffset(-rect.top * NoteUtils.scaleOf(settings.scale))
            } else {
                pdfView.zoomAround(
                    NoteUtils.scaleOf(
                    settings.scale
                ), PointF(settings.focus[0], settings.focus[1])
                )
                pdfView.setCurrentXOffset(-rect.left * NoteUtils.scaleOf(settings.scale))
                pdfView.setCurrentYOffset(-rect.top * NoteUtils.scaleOf(settings.scale))
            }
            pdfView.refresh()
        }
    }

    /**
     * Teardown order: recycle the view (which also stops its render thread), then close the
     * document unless a save with closeAfterSave already closed it, and close the platform renderer.
     */
    override fun perform() {
        val pdfView = getPdfView()
        pdfView.recycle()
        // Reading documentHolder here builds the renderer and document if they were never built,
        // as long as tempPdfFile is set.
        documentHolder.value?.let { document ->
            if (!document.document.isClosed) {
                document.close()
            }
        }
        // runCatching keeps a failing renderer close from stopping the rest of teardown.
        getRenderInfo()?.renderer?.let { renderer -> runCatching { renderer.close() } }
    }

    /**
     * drawAndSavePdf uses this for collectAreas and drawAreas.
     */
    private val noteUtils = NoteUtils()

    /**
     * Unions the doodle data's bounds with the rect of every non-blank segment in the owner's note
     * recorder. When there is nothing to union, it returns the empty RectF it started with, which
     * createShareBitmap then treats as the whole bitmap.
     */
    override fun getBounds2(): RectF {
        val bounds = RectF()

        val drawNoteViewModel = (d_2.F(owner) as DrawNoteActivity).getNoteViewModel() as DrawNoteViewModel
        val drawNote = drawNoteViewModel.note as DrawNote?
        val sketchePageBounds = drawNote?.doodleData()?.bounds()
        if(null != sketchePageBounds) {
            RectUnion.union(bounds, sketchePageBounds)
        }
        val sketchPageSegments = getSegmentList(owner.getNoteRecorder()).segments.filter { !it.isBlank() }
        sketchPageSegments.forEach { segment ->
            RectUnion.union(bounds, segment.rect)
        }
        return bounds
    }

    override fun setVisible(visible: Boolean) {
    }

    override fun attachSource(source: NoteSource, drawNote: DrawNote) {
    }

    override fun onActiveChanged(active: Boolean) {
        LayerUtils.refresh(this)
    }

    /**
     * Returns pdfHeight when it is positive, otherwise Int.MAX_VALUE: a pdfHeight of 0 gives
     * Int.MAX_VALUE.
     */
    override fun getLayerDepth(): Int
        = if (pdfHeight > 0) pdfHeight else Int.MAX_VALUE

    /**
     * Opens the same file twice. PDFBox loads it in main memory only, for drawing and saving, and
     * PdfRenderer2.openAndroid opens it read-write, for display. The width argument is used as a
     * page count: 3 gives pagePositions [0, 1, 2]. The chunk size is the PdfView's current size.
     */
    private fun createPdfRenderer(file: File, width: Int): PdfRenderer2 {
        val document = PDDocument.load(file, "", MemoryUsageSetting.setupMainMemoryOnly())
        val pdfRenderer = PdfRenderer2.openAndroid(file, ParcelFileDescriptor.MODE_READ_WRITE)
        val pageSize = PageFit.WIDTH
        val chunkSize = PageSize(getPdfView().width, getPdfView().height)
        val pagePositions = Array(width) { it }.toIntArray()
        return PdfRenderer2(document, pdfRenderer, pageSize, chunkSize, pagePositions, true, false)
    }

    /**
     * The cached copy of the current PDF. It stays null until a copy is made, and is reset to null
     * when a copy fails.
     */
    var tempPdfFile: File? = null
    /**
     * renderInfoHolder passes this to createPdfRenderer as its page count.
     */
    var pageIndex = 1
    var maxPages = Int.MAX_VALUE

    /**
     * Any earlier temp copy is deleted first, so only one cached PDF exists at a time.
     */
    fun copyUriToTempFile(showPasswordDialog: Boolean, uri: Uri) {
        tempPdfFile?.let { if(it.exists()) it.delete() }

        val drawNoteViewModel = (d_2.F(owner) as DrawNoteActivity).getNoteViewModel() as DrawNoteViewModel
        val drawNote = drawNoteViewModel.note as DrawNote?
        val drawNotePassword = drawNote?.header?.background?.isPdf ?: false
        // If the note's background is already a PDF background, the background layer (layer 1) is
        // given a new BackgroundConfig first. The method then calls itself again with the same
        // arguments in a coroutine. The copy only happens in a call where this check reads false.
        if(drawNotePassword) {
            AppScope.launch {
                (LayerUtils.findLayer(layerParent, 1) as BackgroundLayer?)?.applyBackground(BackgroundConfig(false, 7), true)
                copyUriToTempFile(showPasswordDialog, uri)
            }
        } else {
            // The picked PDF is copied into the cache before it is rendered
            val path = owner.getRequireContext().cacheDir.absolutePath + "/tempPdf.pdf"
            tempPdfFile = File(path).also { ActivityResultProxy.prepareFile(it, false) }
            // The output stream is opened outside runCatching, so a failure to create the file
            // reaches the caller. Only the copy from the content resolver is guarded.
            FileOutputStream(tempPdfFile!!).use { outputStream ->
                runCatching {
                    // If openInputStream returns null, no exception is thrown and an empty file is
                    // left behind. That file still exists, so the load below is still attempted.
                    owner.getRequireContext().contentResolver.openInputStream(uri)?.use { input ->
                        input.copyTo(outputStream, 8192)
                    }
                }.onFailure { badPdf ->
                    Log.e(LogTags.callerTag(), "Copy file failed, file length is ${tempPdfFile?.length()}", null)
                    badPdf.printStackTrace()
                    // The toast is posted to the main looper because this method is also called
                    // from coroutines.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(owner.getRequireContext(), "Invalid file", Toast.LENGTH_LONG).show()
                    }
                    // On a failed copy, the temp file is deleted and forgotten. A
                    // MergedNotesActivity then has its PDF flags cleared and stays open; any other
                    // DrawNoteActivity is finished.
                    tempPdfFile?.delete()
                    tempPdfFile = null
                    val activity = com.bumptech.glide.d_2.X(owner.getRequireContext())!! as DrawNoteActivity
                    if (activity is MergedNotesActivity) {
                        activity.hasPdf = false
                        activity.pdfImported = false
                    } else {
                        activity.finish()
                    }
                }
            }
            // The load is attempted only when a copy exists on disk.
            if(null != tempPdfFile && tempPdfFile?.exists() == true) {
                // When showPasswordDialog is true, the note title is set to uri.lastPathSegment in
                // a coroutine. Nothing else in this method reads the flag.
                if(showPasswordDialog) {
                    AppScope.launch {
                        ((d_2.F(owner) as DrawNoteActivity).getNoteViewModel() as DrawNoteViewModel)
                            .let { it.note as DrawNote? }
                            ?.header?.title = uri.lastPathSegment
                    }
                }
                // The request starts at page 0 and lists pages 0 to 19 (IntArray(20) { it }).
                // Success and error both go to a PdfRenderCallback for this layer.
                PdfLoadRequest(getPdfView(), tempPdfFile!!).also { pdfLayer ->
                    pdfLayer.defaultPage = 0
                    pdfLayer.pages = IntArray(20) { it }
                    pdfLayer.onLoaded = PdfRenderCallback(this)
                    pdfLayer.onError = PdfRenderCallback(this)
                }.load()
            } else {
                Log.d("PdfLayer", " Invalid inputted PDF file")
            }
        }
    }

    /**
     * Reopens a PDF whose URI was kept in saved state under "DrawLayerPdf". The key is removed
     * afterwards, so a later restore does not load it again. The view model's modified flag is
     * cleared whether or not a URI was found.
     */
    suspend fun restoreNote(drawNote: DrawNote, handle: SavedStateHandle) {
        handle.get<Uri>("DrawLayerPdf")?.let {
            restored = true
            copyUriToTempFile(true, it)
            handle.remove<Uri>("DrawLayerPdf")
        }
        ((d_2.F(owner) as DrawNoteActivity).getNoteViewModel() as DrawNoteViewModel).setModified(false)
    }

    override suspend fun updateNote(drawNote: NoteContent?): Any? {
        return null
    }

    /**
     * With a temp copy, writes the share PDF and returns its name list. Without one, returns an
     * empty list.
     */
    override suspend fun restoreNote(drawNote: NoteContent?): Any? {
        return if (tempPdfFile != null) sharePdfAsFile(drawNote as DrawNote) else emptyList<String>()
    }

    /**
     * Only the thumbnail target draws the PdfView, and only when the activity has a PDF. Share
     * images and every other target get nothing from this layer.
     */
    override fun draw2(canvas: Canvas, target: DrawTarget) {
        if (target === DrawTarget.Thumbnail) {
            if((d_2.F(owner) as DrawNoteActivity).hasPdf) {
                getPdfView().draw(canvas)
            }
        }
    }

    /**
     * Stamps bitmap, placed at rect in view coordinates, onto the PDF pages it overlaps, then
     * writes the whole document to file.
     */
    fun drawAndSavePdf(bitmap: Bitmap, rect: Rect, file: File, renderInfo: PdfRenderer2, closeAfterSave: Boolean) {
        runCatching {
            val document = renderInfo.document!!
            // runCatching is inline, so this return leaves drawAndSavePdf entirely. A closed
            // document silently skips the save.
            if(document.document.isClosed) {
                return
            }
            // These are the page under the rect's top and the page under its bottom, at scale 1. A
            // rect crossing one page break gives two neighbouring indices.
            val yRanges = intArrayOf(
                renderInfo.pageAtOffset(rect.top, 1.0f),
                renderInfo.pageAtOffset(rect.bottom, 1.0f)
            )
            // The scale is PDF units per view pixel: page 0's media box width (x2 minus x0)
            // divided by pageWidth. A 612-unit box over a 1224-pixel page gives 0.5. Page 0's
            // width is used for every page.
            val mediaBox = document.getPage(0).getMediaBox().cosArray
            val scale = ((mediaBox.getObject(2) as COSNumber).floatValue() - (mediaBox.getObject(0) as COSNumber).floatValue()) / pageWidth
            val modifiedBitmap = ImagePlacement(bitmap, rect, scale)
            // Areas are collected and then drawn over the same first page, renderer and image
            // placement.
            val areaContext = noteUtils.collectAreas(
                yRanges[0],
                yRanges[1],
                renderInfo,
                modifiedBitmap
            )
            val pdfView = getPdfView()
            noteUtils.drawAreas(
                yRanges[0],
                areaContext,
                pdfView,
                renderInfo,
                modifiedBitmap
            )
            // PDFBox writes the document without its encryption once all security is marked for
            // removal, so an encrypted input is saved unencrypted.
            if (document.isAllSecurityToBeRemoved.not()) {
                document.isAllSecurityToBeRemoved = true
            }
            document.save(file)
            // Within this class, only archiveNote passes true. The share paths keep the document
            // open for later saves.
            if (closeAfterSave) {
                document.close()
            }
        }.onFailure { e ->
            Log.e("PdfLayer", "Failed to draw and save PDF file", e)
            // On failure, the loading indicator is hidden and a toast is shown on the main thread.
            setLoading(false)
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(owner.getRequireContext(), "Save PDF file failed..", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Writes the note's PDF to file in one of two ways. When update is false and a temp copy
     * exists, the copy is written unchanged. Otherwise the note's share bitmap is drawn into the
     * document first.
     */
    fun savePdfFile(drawNote: DrawNote, file: File, renderInfo: PdfRenderer2, closeAfterSave: Boolean) {
        // This holds the lazy itself, so reading its value below can build the renderer and
        // document.
        val documentHolderValue = documentHolder
        runCatching {
            if(update.not()) {
                tempPdfFile?.let { pdf ->
                    pdf.copyTo(file, true)
                    // This return leaves savePdfFile from inside the inline lambdas, so nothing is
                    // drawn.
                    return
                }
            }
            val activity = com.bumptech.glide.d_2.X(owner.getRequireContext())!! as DrawNoteActivity
            if (activity.hasPdf && getRenderInfo() != null && documentHolderValue.value != null) {
                val document = documentHolderValue.value!!
                // Skipped when the document was already closed, for example by an archive save
                // with closeAfterSave, or when the doodle data has no share rect or bitmap yet.
                if (!document.document.isClosed &&
                    drawNote.doodleData().shareRect() != null &&
                    drawNote.doodleData().shareBitmap != null) {

                    val pageBounds = drawNote.doodleData().shareRect()!!
                    val fullPage = drawNote.doodleData().shareBitmap!!
                    // The share rect is floored to whole pixels.
                    var pageRect = Rect(
                        floor(pageBounds.left).toInt(), floor(pageBounds.top).toInt(),
                        floor(pageBounds.right).toInt(), floor(pageBounds.bottom).toInt()
                    )
                    // If the rect is larger than the bitmap in either direction, both axes are
                    // scaled about the rect's centre by bitmap size over rect size. For example,
                    // (0,0,200,100) with a 100x100 bitmap becomes (50,0,150,100). An axis that was
                    // smaller than the bitmap grows.
                    if(pageRect.width() > fullPage.width || pageRect.height() > fullPage.height) {
                        val xScale = fullPage.width / pageRect.width().toFloat()
                        val yScale = fullPage.height / pageRect.height().toFloat()
                        val matrix = Matrix()
                        val rectF = RectF(pageRect)
                        matrix.setScale(xScale, yScale, pageRect.centerX().toFloat(), pageRect.centerY().toFloat())
                        matrix.mapRect(rectF)
                        pageRect = Rect(
                            floor(rectF.left).toInt(), floor(rectF.top).toInt(),
                            floor(rectF.right).toInt(), floor(rectF.bottom).toInt()
                        )
                    }
                    Log.e("PdfLayer", "onSaveOthers2: rectW=${pageRect.width()},rectH=${pageRect.height()}, ${fullPage.width}, ${fullPage.height}", null)
                    this.drawAndSavePdf(
                        fullPage,
                        pageRect,
                        file,
                        renderInfo,
                        closeAfterSave
                    )
                }
            }
        }.onFailure { e ->
            Log.e("PdfLayer", "Save PDF file failed.." + e.message, null)
            e.printStackTrace()
            // This catches failures before drawAndSavePdf runs; failures inside it are handled
            // there.
            setLoading(false)
            AppScope.launch {
                Toast.makeText(owner.getRequireContext(), "Save PDF file failed..", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Renders every non-empty layer of the group into a frameWidth x pageHeight bitmap and crops
     * it to frameHeight. It is then cropped again to the content's bounds (kept inside the bitmap). A
     * bounds dimension larger than the bitmap keeps the full size.
     */
    fun createShareBitmap(): BitmapRegion {
        val drawNoteLayer = layerParent as DrawLayerContainer
        val bitmap = Bitmap.createBitmap(
            drawNoteLayer.frameView.frameWidth, drawNoteLayer.pageHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val list = (layerParent as LayerGroup).owners
        // Layers that report isEmpty are skipped.
        val innerLayers = list.map { it.getLayer() }.filter { !it.isEmpty() }
        for (drawNoteLayer3 in innerLayers) {
            drawNoteLayer3.draw2(canvas, DrawTarget.ShareImage)
        }
        var createBitmap = BitmapUtils.cropToHeight(
            bitmap, drawNoteLayer.frameView.frameHeight
        )
        val rect = RectF(getBounds2())
        var width = createBitmap.width
        var height = createBitmap.height
        // An empty bounds rect is widened to the whole bitmap, so nothing is cropped away.
        if (rect.isEmpty) {
            rect.set(0f, 0f, createBitmap.width.toFloat(), createBitmap.height.toFloat())
        }
        // contentRect is reused and set to the crop area, in bitmap coordinates.
        val shareRect = contentRect
        if (!rect.isEmpty) {
            if (rect.width() > 0.0f && rect.width() <= createBitmap.width) {
                width = floor(rect.width()).toInt()
            }
            if (rect.height() > 0.0f && rect.height() <= createBitmap.height) {
                height = floor(rect.height()).toInt()
            }
            // The origin is clamped so that the crop stays inside the bitmap. In a bitmap 1000
            // pixels wide with a crop width of 300, a left of -20 becomes 0 and a left of 900
            // becomes 700.
            val left = floor(rect.left).toInt().coerceIn(0, createBitmap.width - width)
            val top = floor(rect.top).toInt().coerceIn(0, createBitmap.height - height)
            createBitmap = Bitmap.createBitmap(createBitmap, left, top, width, height)
            shareRect.set(left.toFloat(), top.toFloat(), (left + width).toFloat(), (top + height).toFloat())
        }
        return BitmapRegion(shareRect, createBitmap)
    }

    /**
     * Sets update so savePdfFile draws rather than copies. It then stores the share bitmap and
     * rect on the note's doodle data, which savePdfFile reads, and writes the edited PDF on the IO
     * dispatcher. Errors inside savePdfFile are handled there, so only exceptions escaping it
     * reach the result check below.
     */
    private suspend fun savePicturesAndGetNewFilePaths(note: DrawNote): MutableList<String> {
        val newPaths = mutableListOf<String>()
        val currentTimeMillis = System.currentTimeMillis()
        Log.d("PdfLayer", "savePicturesAndGetNewFilePaths")
        update = true
        val shareRegion = createShareBitmap()
        note.doodleData().shareBitmap = shareRegion.bitmap
        note.doodleData().updateShareRect(shareRegion.rect)

        val result = runCatching {
            withContext(Dispatchers.IO) {
                val file = File(com.bumptech.glide.e_2.d(this@DrawPdfLayer, "MotoDrawPdf.pdf"))
                // The target file is prepared before writing, as in the other save paths.
                ActivityResultProxy.prepareFile(file, false)
                getRenderInfo()?.let { savePdfFile(note, file, it, false) }
                newPaths.add(file.absolutePath)
            }
        }
        if (result.isFailure) {
            setLoading(false)
            AppScope.launch {
                Toast.makeText(owner.getRequireContext(), "Save PDF file failed..", Toast.LENGTH_LONG).show()
            }
        }
        Log.d("PdfLayer", "savePicturesAndGetNewFilePaths - end, ${System.currentTimeMillis() - currentTimeMillis}")
        return newPaths
    }

    /**
     * Clears update, so savePdfFile copies the unedited temp PDF whenever one exists. It passes
     * closeAfterSave true, and saves nothing when no renderer is available.
     */
    suspend fun archiveNote(drawNote: DrawNote) {
        update = false
        getRenderInfo()?.let { renderInfo ->
            try {
                val file = File(com.bumptech.glide.e_2.d(this, "MotoDrawPdf.pdf")).also { file ->
                    ActivityResultProxy.prepareFile(file, false)
                }
                savePdfFile(drawNote, file, renderInfo, true)
            } catch (e: Throwable) {
                JournalLog.e("PdfLayer", "Error in onStartToSave : ${AppScope.stackTraceString(e)}")
                setLoading(false)
                AppScope.launch {
                    Toast.makeText(owner.getRequireContext(), "Save PDF file failed..", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Does nothing once the activity is finishing. Otherwise, loading is shown or hidden from a
     * coroutine.
     */
    fun setLoading(loading: Boolean) {
        if(!(d_2.F(owner) as DrawNoteActivity).isFinishing) {
            AppScope.launch {
                (d_2.F(owner) as DrawNoteActivity).showLoading(loading)
            }.start()
        }
    }

    /**
     * restoreNote sets this; nothing in this class reads it.
     */
    var restored = false

    /**
     * Loads the note's stored PDF if it exists and the activity has none yet. The title flag is
     * true only for an empty title; a null title makes isT null, which gives false.
     */
    override suspend fun loadHeader(header: Note.Header, handle: SavedStateHandle) {
        val file = NotePaths.pathFor(header, "MotoDrawPdf.pdf")
        val isT = header.title?.isEmpty()
        runCatching {
            val pdfFile = File(file)
            if (pdfFile.exists() &&
                !(com.bumptech.glide.d_2.X(owner.getRequireContext())!! as DrawNoteActivity).hasPdf
            ) {
                Uri.fromFile(pdfFile).also { uri ->
                    setLoading(true)
                    copyUriToTempFile(isT == true, uri)
                    (com.bumptech.glide.d_2.X(owner.getRequireContext())!! as DrawNoteActivity).pdfImported = true
                }
            } else if (!(d_2.F(owner) as DrawNoteActivity).pdfImported) {
                // No stored PDF, and none handed over or picked (whose load enables them), means there is nothing to share.
                sharePdfOption.setEnabled(false)
                shareImageOption.setEnabled(false)
            }
            // Once a PDF is imported, AccountTypeUtils.update is called with NoteType.ALLNOTES.
            if ((com.bumptech.glide.d_2.X(owner.getRequireContext())!! as DrawNoteActivity).pdfImported) {
                AccountTypeUtils.update(
                    owner.getRequireContext(),
                    NoteType.ALLNOTES
                )
            }
        }.onFailure { e ->
            sharePdfOption.setEnabled(false)
            shareImageOption.setEnabled(false)
            e.printStackTrace()
            Log.e("PdfLayer", "Attempt to load PDF file($file) from note header", null)
        }
    }

    /**
     * When true, savePdfFile draws the share bitmap into the PDF; when false, it copies the temp
     * PDF as-is if one exists. The share paths set it, and archiveNote clears it.
     */
    var update = false

    /** loadNote's name for [update]: set while the pages are written for sharing. */
    var isSharing: Boolean
        get() = update
        set(value) { update = value }

    /**
     * Does nothing for this layer.
     */
    suspend fun importNoteFromFile(
        drawNote: DrawNote,
        file: File
    ) {
    }

    /**
     * Writes the edited PDF under the share file name on the IO dispatcher, but only when a temp
     * copy exists. It always returns the bare file name, not a full path.
     */
    suspend fun sharePdfAsFile(drawNote: DrawNote): List<String> {
        if (tempPdfFile != null && tempPdfFile?.exists() == true) {
            update = true
            (d_2.F(owner) as DrawNoteActivity).pdfImported = true
            withContext(Dispatchers.IO) {
                val file = File(com.bumptech.glide.e_2.d(this@DrawPdfLayer, "MotoDrawPdfShare.pdf"))
                ActivityResultProxy.prepareFile(file, false)
                getRenderInfo()?.let { savePdfFile(drawNote, file, it, false) }
            }
        }
        return listOf("MotoDrawPdfShare.pdf")
    }

    fun getSettings() = settingsHolder.value

    /**
     * Registered while the layer is constructed. A picked URI shows loading, is copied and marks
     * the PDF as imported. A cancelled pick returns null and does nothing.
     */
    private val fileChooser = PdfPickLauncher(
        ActivityResultProxy.registerForResult(
            d_2.F(owner) as DrawNoteActivity,
            PickDocumentContract(2),
        ) { uri ->
            if(null != uri) {
                setLoading(true)
                copyUriToTempFile(true, uri)
                (d_2.F(owner) as DrawNoteActivity).pdfImported = true
            }
        },
        0
    )

    /**
     * Saving runs under mutex, so a second tap waits for the first save. The share itself is
     * launched as a separate coroutine, so it runs after the lock is released.
     */
    val shareImageOption = MenuItemModel(
        titleResId = 2131886983,
        iconResId = 2131231074,
        menuItemIndex = 2000,
        groupId = 0,
        order = 0,
        showAsAction = 1,
        description = "share by pic",
        clickHandler = {
            AppScope.launch {
                // The note is read inside the lock, so each save sees the note as it is when its
                // turn comes.
                mutex.withLock {
                    (((d_2.F(owner) as DrawNoteActivity).getNoteViewModel() as DrawNoteViewModel).note as DrawNote?)
                        ?.let { savePicturesAndGetNewFilePaths(it); AppScope.launch { performShare(this@DrawPdfLayer) { note -> sharePictures(this@DrawPdfLayer, note) } } }
                }
            }
        }
    )

    /**
     * Only opens the document picker; the picker's callback does the loading.
     */
    private val addPdfOption = MenuItemModel(
        titleResId = 2131886974,
        iconResId = 2131231261,
        menuItemIndex = 2000,
        groupId = 0,
        order = 0,
        showAsAction = 0,
        description = "Add PDF",
        clickHandler = {
            fileChooser.launch()
        },
    )

    /**
     * Unlike the image share, performShare with loadNote runs entirely while holding mutex.
     */
    val sharePdfOption = MenuItemModel(
        titleResId = 2131886982,
        iconResId = 2131231261,
        menuItemIndex = 2000,
        groupId = 0,
        order = 0,
        showAsAction = 1,
        description = "share by PDF",
        clickHandler = {
            AppScope.launch {
                mutex.withLock {
                    (((d_2.F(owner) as DrawNoteActivity).getNoteViewModel() as DrawNoteViewModel).note as DrawNote?)
                        ?.let { performShare(this@DrawPdfLayer) { note -> loadNote(this@DrawPdfLayer, note) } }
                }
            }
        },
    )

    /**
     * This is declared after the options that use it. That is harmless, because it is only read
     * when a click handler runs, after construction has finished.
     */
    private val mutex = Mutex()

    /**
     * Runs after every property above has been initialised, so the options and fileChooser already
     * exist here.
     */
    init {
        val drawNoteActivity = d_2.F(owner) as DrawNoteActivity
        val drawNoteViewModel = drawNoteActivity.getNoteViewModel() as DrawNoteViewModel

        // Add PDF is enabled for merged notes. For draw notes, it is enabled only when one
        // resource boolean is true and another is false.
        val isMergeNote = drawNoteViewModel.getNoteType() == NoteType.MERGEDNOTE
        addPdfOption.setEnabled(isMergeNote || (
            (androidx.lifecycle.E_2.j(Context::class.java, com.bumptech.glide.d_2.K().scopeRegistry.rootScope, null, null,
                "null cannot be cast to non-null type android.content.Context") as Context)
                .resources.getBoolean(2131034143) &&
                !(androidx.lifecycle.E_2.j(Context::class.java, com.bumptech.glide.d_2.K().scopeRegistry.rootScope, null, null,
                    "null cannot be cast to non-null type android.content.Context") as Context)
                    .resources.getBoolean(2131034142) &&
                drawNoteViewModel.getNoteType() == NoteType.DRAW))

        // PDFBox-Android needs its resource loader initialised before createPdfRenderer loads a
        // document.
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(owner.getRequireContext().applicationContext)
        // Open a PDF handed over in the launching intent
        val activity = com.bumptech.glide.d_2.F(owner.getRequireContext())
        val intent = activity?.intent
        // Only a launching intent whose type is application/pdf is handled. Its data URI is used
        // first, then the EXTRA_STREAM extra.
        if (intent?.type == "application/pdf") {
            val uri: Uri? = if (intent?.data != null) {
                intent?.data!!
            } else {
                intent?.getParcelableExtra<Uri>("android.intent.extra.STREAM")
            }
            // Mirrors the picker path, and also switches the background layer first, as
            // copyUriToTempFile does for a PDF background.
            if (null != uri) {
                (LayerUtils.findLayer(layerParent, 1) as BackgroundLayer?)?.applyBackground(BackgroundConfig(false, 7), true)
                (d_2.F(owner) as DrawNoteActivity).pdfImported = true
                setLoading(true)
                copyUriToTempFile(true, uri)
            } else {
                (d_2.F(owner) as DrawNoteActivity).hasPdf = false
                sharePdfOption.setEnabled(false)
                shareImageOption.setEnabled(false)
            }
        }
    }

    // The note steps of NoteRepository, handed to the draw-note forms above.

    override suspend fun loadNote(note: NoteContent?, lifecycleOwner: SavedStateHandle?): Any? {
        // lifecycleOwner must not be null, because !! throws otherwise.
        restoreNote(note as DrawNote, lifecycleOwner!!)
        return Unit
    }

    override suspend fun archiveNote(note: NoteContent?): Any? {
        archiveNote(note as DrawNote)
        return Unit
    }

    override suspend fun importNoteFromFile(note: NoteContent?, file: File?): Any? {
        // file must not be null, because !! throws otherwise.
        importNoteFromFile(note as DrawNote, file!!)
        return Unit
    }

    /** The names the PDF steps (ExportPagesCoroutine, CallbackHelper) use. */
    val saveMutex: Mutex get() = mutex

    /**
     * This is tempPdfFile under another name, so it is null until a copy succeeds.
     */
    val pdfFile: File? get() = tempPdfFile

    /**
     * Reading this triggers the same lazy build as getRenderInfo.
     */
    val pdfRenderer: PdfRenderer2? get() = getRenderInfo()

    /**
     * pages is used as the page count, exactly as in createPdfRenderer.
     */
    fun openRenderer(file: File, pages: Int): PdfRenderer2 = createPdfRenderer(file, pages)

    fun writeEditedPdf(note: DrawNote, file: File, renderer: PdfRenderer2, closeAfterSave: Boolean) =
        savePdfFile(note, file, renderer, closeAfterSave)

    /** A picked PDF is waiting to be saved with the note. */
    @JvmField
    var savePending = false

    /** The PDF is not part of the note recorder's drawing. */
    override fun draw3(noteRecordable: com.motorola.journal.note.NoteRecordable?, drawNote: DrawNote?) {
    }

    /**
     * The note height is the PDF height, so it matches getLayerDepth whenever pdfHeight is
     * positive.
     */
    override fun getNoteHeight(): Int = pdfHeight

    /**
     * pageWidth is truncated to an Int.
     */
    override fun getNoteWidth(): Int = pageWidth.toInt()
}
