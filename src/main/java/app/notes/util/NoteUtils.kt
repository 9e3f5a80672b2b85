/*
 * Gathers helpers and default callback implementations used across the notes code: storing
 * fragment delegated properties in the arguments Bundle, binding SQL statement arguments, building
 * the single Room database, sizing and rendering SVGs into PictureDrawables, and flattening a
 * captured drawing into PDF pages. Most interface overrides are no-ops or pass their input
 * through, so subclasses override only what they need. The PDF path runs in order:
 * buildTileRegions (or collectAreas) finds which pages the capture's rows cross, then renderTiles
 * (or drawAreas) draws the capture onto those pages, sending each page bitmap through
 * rotateAndEncodeBitmap to become a PDF image. The database is kept in the shared
 * NoteDatabase.instance and is created once under a lock.
 */
package app.notes.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.Log
import android.view.inputmethod.InputConnection
import androidx.fragment.app.Fragment
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.tom_roush.harmony.javax.imageio.stream.MemoryCacheImageOutputStream
import com.bumptech.glide.load.Option
import capture.CaptureInfo
import capture.TileRegion
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceGray
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB
import com.bumptech.glide.e_2
import com.motorola.journal.R
import com.motorola.journal.data.NoteDatabase
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteType
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.cos.COSNumber
import androidx.room.Room
import delegate.ValueDelegate
import com.bumptech.glide.load.resource.SimpleResource
import androidx.emoji2.text.EmojiSpan as EmojiGlyphSpan
import com.bumptech.glide.load.engine.Resource
import model.NoteMetadata
import item.ItemChangeListener
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.Serializable
import java.security.MessageDigest
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.reflect.KProperty
import loader.IndexedLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import app.journal.util.LogTags
import menu.MenuCallback
import menu.MenuModel
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.PDPage
import pdf.render.PdfRenderer2
import reset.ResetListener
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.sqlite.db.SupportSQLiteOpenHelper
import start.StartListener
import summary.PreferenceSummarySource
import com.caverock.androidsvg.SVG
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import java.io.InputStream
import app.draw.zoom.ZoomGestureHandler

open class NoteUtils : MenuCallback, ItemChangeListener, ResetListener, ResourceTranscoder<SVG, PictureDrawable>, ModelLoaderFactory<NoteMetadata, InputStream>,
    Option.CacheKeyUpdater<Any>, ValueDelegate, StartListener, PreferenceSummarySource, SupportSQLiteOpenHelper.Factory {

    companion object {
        /** The zoom a PDF view takes for a drawing zoom (unset, 0 or less, is 1). */
        @JvmStatic
        fun scaleOf(scale: Float): Float = if (scale > 0f) scale else 1f

        @JvmField
        var instance: NoteUtils? = null
        @JvmField
        var fallbackInstance: NoteUtils? = null

        @JvmStatic
        fun isAiServicesInstalled(context: Context?): Boolean {
            // A null context counts as not installed. A missing package yields version code 0,
            // which fails the threshold check below, so true comes back only for an installed
            // package at or above that fixed version code.
            if (context == null) return false
            val aiServicesCode = try {
                val aiServicesInfo = context.packageManager.getPackageInfo(
                    "com.motorola.aiservices", PackageManager.PackageInfoFlags.of(0)
                )
                aiServicesInfo.longVersionCode
            } catch (e: PackageManager.NameNotFoundException) {
                0L
            }
            Log.d("AiUtils>>", "aiServicesCode = $aiServicesCode")
            return aiServicesCode >= 281114928L
        }

        @JvmStatic
        fun logDailyStatsFailure() {
            Log.e(LogTags.callerTag(), "Daily stats post failed")
        }

        @JvmStatic
        fun putDelegatedValue(
            thisRef: Fragment,
            property: KProperty<*>,
            value: Any?
        ) {
            // Creates and attaches an arguments Bundle on first use, so the value is stored even
            // on a fragment that had none.
            val args = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }

            val key = property.name
            // The first stored value for a property name wins: later writes, including writes of
            // null, are dropped without notice.
            if (args.containsKey(key)) {
                // Delegated property can be initialized only once
                return
            }
            // Branch order matters. String is matched before CharSequence, and ArrayList and Array
            // are rejected before the Serializable branch, which would otherwise accept them
            // because both are Serializable. A null is stored as a null String, so the key still
            // exists and blocks later writes.
            when (value) {
                null -> args.putString(key, null as String?)
                is Boolean -> args.putBoolean(key, value)
                is Byte -> args.putByte(key, value)
                is Char -> args.putChar(key, value)
                is Short -> args.putShort(key, value)
                is Int -> args.putInt(key, value)
                is Long -> args.putLong(key, value)
                is Float -> args.putFloat(key, value)
                is Double -> args.putDouble(key, value)
                is String -> args.putString(key, value)
                is Bundle -> args.putBundle(key, value)
                is BooleanArray -> args.putBooleanArray(key, value)
                is ByteArray -> args.putByteArray(key, value)
                is CharArray -> args.putCharArray(key, value)
                is ShortArray -> args.putShortArray(key, value)
                is IntArray -> args.putIntArray(key, value)
                is LongArray -> args.putLongArray(key, value)
                is FloatArray -> args.putFloatArray(key, value)
                is DoubleArray -> args.putDoubleArray(key, value)
                is ArrayList<*> -> throw IllegalStateException("ArrayList<*> $key is not supported")
                is Array<*> -> throw IllegalStateException("Array<*> $key is not supported")
                is CharSequence -> args.putCharSequence(key, value)
                is Serializable -> args.putSerializable(key, value)
                is Parcelable -> args.putParcelable(key, value)
                else -> throw IllegalStateException("Type $key is not supported")
            }
        }

        @JvmStatic
        fun thumbnailUri(file: File): Uri {
            // Only the file name is used, so files with the same name in different directories map
            // to the same URI; for example /a/b/page1.png becomes the Thumbnails/page1.png path
            // under the fixed provider authority.
            return Uri.parse("content://com.motorola.journal.thumbnailprovider").buildUpon()
                .appendPath("Thumbnails")
                .appendPath(file.name).build()
        }

        @JvmStatic
        fun getMatrixScaleX(matrix: Matrix): Float {
            // Fills the shared ZoomGestureHandler.TEMP_VALUES array instead of allocating a new
            // one, so its contents change with each call that uses it. The MSCALE_X cell equals
            // the zoom only while the matrix has no rotation or skew.
            val matrixValues = ZoomGestureHandler.TEMP_VALUES
            matrix.getValues(matrixValues)
            return matrixValues[Matrix.MSCALE_X]
        }

        @JvmStatic
        fun bindStatementArgs(statement: SupportSQLiteProgram, args: Array<Any?>?) {
            if (args == null) return
            val size = args.size
            // SQLite argument indices start at 1, so element 0 binds to index 1.
            for (index in 0 until size) {
                val arg = args[index]
                val argIndex = index + 1
                // Floats widen to double. Int, Short, Byte and Boolean (as 1 or 0) bind as long.
                // Any other type, such as a List, throws IllegalArgumentException at its index and
                // leaves the earlier arguments bound.
                when {
                    arg == null -> statement.bindNull(argIndex)
                    arg is ByteArray -> statement.bindBlob(argIndex, arg)
                    arg is Float -> statement.bindDouble(argIndex, arg.toDouble())
                    arg is Double -> statement.bindDouble(argIndex, arg)
                    arg is Long -> statement.bindLong(argIndex, arg)
                    arg is Int -> statement.bindLong(argIndex, arg.toLong())
                    arg is Short -> statement.bindLong(argIndex, arg.toLong())
                    arg is Byte -> statement.bindLong(argIndex, arg.toLong())
                    arg is String -> statement.bindString(argIndex, arg)
                    arg is Boolean -> statement.bindLong(argIndex, if (arg) 1L else 0L)
                    else -> throw IllegalArgumentException(
                        "Cannot bind ${arg} at index $argIndex " +
                                "Supported types: Null, ByteArray, Float, Double, Long, " +
                                "Int, Short, Byte, String"
                    )
                }
            }
        }

        // True if current equals the value, or is the value wrapped in one outer pair of parentheses.
        @JvmStatic
        fun matchesParenthesizedValue(current: String, parenthesizedValue: String?): Boolean {
            if (current == parenthesizedValue) {
                return true
            }
            // Walks the string while counting open parentheses. It must start with '(' and the
            // count may return to zero only at the last character, so the whole string is one
            // bracketed group. Example: "(abc )" with "abc" reaches zero only at the end, so it is
            // stripped to "abc ", trimmed and matched; "(a)(b)" reaches zero at index 2 and fails.
            if (current.isNotEmpty()) {
                var numOpeningParenthesis = 0
                for (index in current.indices) {
                    val c = current[index]
                    if (index == 0 && c != '(') {
                        return false
                    }
                    if (c == '(') {
                        numOpeningParenthesis++
                    } else if (c == ')') {
                        numOpeningParenthesis--
                        if (numOpeningParenthesis == 0 && index != current.length - 1) {
                            return false
                        }
                    }
                }
                // An unclosed group such as "(a" leaves the count above zero and fails. Nested
                // pairs keep their inner parentheses, so "((a))" is compared as "(a)". A null
                // parenthesizedValue never matches.
                if (numOpeningParenthesis == 0) {
                    val s = current.substring(1, current.length - 1)
                    return s.trim() == parenthesizedValue
                }
                return false
            }
            return false
        }

        @JvmStatic
        fun toNoteEntity(note: Note.Header): NoteMetadata? {
            // A header without a file name produces no entity.
            val fileName = note.fileName ?: return null

            // The constructor values are placeholders. The fields read from the header are
            // overwritten below, and the rest keep these defaults.
            val noteEntity = NoteMetadata(
                0L, "", null, NoteType.TEXT.ordinal, "", -99L, 0L, 0L, 0, null, null, null, null, null,
                0, 0, 0, 0, null, null, 0, 0, null
            )
            noteEntity.fileName = fileName
            noteEntity.title = note.title
            noteEntity.categoryId = note.categoryId
            noteEntity.dateCreated = note.createTime
            noteEntity.dateModified = note.modifyTime
            noteEntity.noteType = note.type.ordinal
            noteEntity.creator = note.creator
            noteEntity.summary = note.summary
            noteEntity.telsaZa = note.telsaZa
            noteEntity.thumbnailUrl = note.thumbnailUrl
            noteEntity.pkbFlag = note.pkb
            noteEntity.hasMimeTypes = note.hasMimeTypes

            // The journal id is every digit of the file name joined in order, so "note12a3.json"
            // gives 123. A name with no digits leaves an empty string and toLong throws
            // NumberFormatException. A digit run too large for a Long throws the same exception.
            val digitsOnly = StringBuilder()
            for (c in fileName) {
                if (Character.isDigit(c)) {
                    digitsOnly.append(c)
                }
            }
            noteEntity.journalId = digitsOnly.toString().toLong()
            return noteEntity
        }

        @JvmStatic
        fun rotateAndEncodeBitmap(bitmap: Bitmap, document: PDDocument, page: PDPage): PDImageXObject {
            // A page with a positive rotation gets a copy of the bitmap turned by that many
            // degrees, with filtering. Otherwise the original bitmap is used as is.
            val sourceBitmap =
                if (page.rotation > 0) {
                    val rotation = page.rotation
                    val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
                    Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                    )
                } else {
                    bitmap
                }

            val image: PDImageXObject
            if (sourceBitmap.config == Bitmap.Config.ALPHA_8) {
                // Gray samples packed 8 bits each, every row padded to a whole byte.
                val height = sourceBitmap.height
                val width = sourceBitmap.width
                val rowIntArray = IntArray(width)
                // At 8 bits per sample, each row takes exactly width bytes, so the buffer is sized
                // height * width; for width 3 the expression gives 3 + 0 bytes per row.
                val byteArrayOutputStream = ByteArrayOutputStream(
                    height * (width * 8 / 8 + if (width * 8 % 8 == 0) 0 else 1)
                )
                val bitStream = MemoryCacheImageOutputStream(byteArrayOutputStream)
                for (y in 0 until height) {
                    sourceBitmap.getPixels(rowIntArray, 0, width, 0, y, width, 1)
                    for (x in 0 until width) {
                        // Only the low 8 bits of each pixel value are written as the sample.
                        bitStream.writeBits((rowIntArray[x] and 0xff).toLong(), 8)
                    }
                    bitStream.flush()
                    if (bitStream.bitOffset != 0) {
                        bitStream.writeBits(0L, 8 - bitStream.bitOffset)
                    }
                }
                // The final flush and flushBefore push every written byte into the
                // ByteArrayOutputStream before close, so toByteArray below sees the complete
                // sample data.
                bitStream.flush()
                bitStream.flushBefore(bitStream.streamPosition)
                bitStream.close()
                image = e_2.I(
                    document,
                    byteArrayOutputStream.toByteArray(),
                    sourceBitmap.width,
                    sourceBitmap.height,
                    PDDeviceGray.INSTANCE
                )
            } else {
                // RGB samples, with the alpha channel kept apart as a gray soft mask.
                val height = sourceBitmap.height
                val width = sourceBitmap.width
                val rowIntArray = IntArray(width)
                val b = PDDeviceRGB.INSTANCE
                // The color array holds three bytes per pixel, in red, green, blue order. When the
                // bitmap has alpha, the mask holds one byte per pixel.
                val byteArray = ByteArray(width * height * 3)
                val imageMaskValues =
                    if (sourceBitmap.hasAlpha()) {
                        val sizeAlignedToByte = width * 8 / 8 + if (width * 8 % 8 == 0) 0 else 1
                        ByteArray(height * sizeAlignedToByte)
                    } else {
                        ByteArray(0)
                    }
                var arrayIndex = 0
                var maskIndex = 0
                for (y in 0 until height) {
                    sourceBitmap.getPixels(rowIntArray, 0, width, 0, y, width, 1)
                    for (x in 0 until width) {
                        val color = rowIntArray[x]
                        // Pixels are packed ARGB ints: 0x80FF4020 gives red 0xFF, green 0x40, blue
                        // 0x20 and alpha 0x80.
                        val red = (color shr 16) and 255
                        val alpha = color shr 24 and 255
                        val green = (color shr 8) and 255
                        val blue = color and 255
                        byteArray[arrayIndex++] = red.toByte()
                        byteArray[arrayIndex++] = green.toByte()
                        byteArray[arrayIndex++] = blue.toByte()
                        if (sourceBitmap.hasAlpha()) {
                            imageMaskValues[maskIndex++] = alpha.toByte()
                        }
                    }
                }

                image = e_2.I(document, byteArray, sourceBitmap.width, sourceBitmap.height, b)
                if (sourceBitmap.hasAlpha()) {
                    val sMask = e_2.I(
                        document,
                        imageMaskValues,
                        sourceBitmap.width,
                        sourceBitmap.height,
                        PDDeviceGray.INSTANCE
                    )
                    // The gray alpha image is attached under the SMask key of the color image's
                    // dictionary, so PDF viewers apply it as per-pixel transparency.
                    image.cosObject.setItem(COSName.SMASK, sMask)
                }
            }
            return image
        }

        @JvmStatic
        fun handleLifecycleEvent(activity: Activity, event: androidx.lifecycle.Lifecycle.Event) {
            // Events are forwarded only when the activity's lifecycle is a LifecycleRegistry, the
            // type that accepts events from outside. Any other activity is left untouched.
            if (activity is androidx.lifecycle.LifecycleOwner) {
                val lifecycle = activity.lifecycle
                if (lifecycle is androidx.lifecycle.LifecycleRegistry) {
                    lifecycle.handleLifecycleEvent(event)
                }
            }
        }

        @JvmStatic
        fun getDelegatedValue(thisRef: Fragment, property: KProperty<*>): Any? {
            // Returns null when the fragment has no arguments, when the property was never stored,
            // and when null was stored on purpose.
            return thisRef.arguments?.get(property.name)
        }

        @JvmStatic
        fun deleteSurroundingText(
            connection: InputConnection?,
            editable: Editable?, beforeLength: Int,
            afterLength: Int, modifyForLanguage: Boolean
        ): Boolean {
            // Returns false without touching the text when either object is missing, a length is
            // negative, there is no cursor, or a range is selected. Only a collapsed cursor is
            // handled.
            if (editable == null || connection == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1) {
                return false
            }
            if (selectionStart != selectionEnd) {
                return false
            }
            var startPos: Int
            var endPos: Int
            // Without language handling, the lengths count UTF-16 units and are clamped to the
            // text. With it, they count code points, and a broken surrogate pair near the cursor
            // ends the call with false.
            if (!modifyForLanguage) {
                startPos = (selectionStart - beforeLength).coerceAtLeast(0)
                endPos = (selectionEnd + afterLength).coerceAtMost(editable.length)
            } else {
                startPos = findBackward(editable, selectionStart,
                    beforeLength.coerceAtLeast(0))
                endPos = findForward(editable, selectionEnd,
                    afterLength.coerceAtLeast(0))
                if (startPos == -1 || endPos == -1) {
                    return false
                }
            }
            // Text is deleted only when an EmojiGlyphSpan overlaps the range; otherwise false is
            // returned and nothing changes. The range grows to cover each overlapping span whole,
            // so an emoji is never split: with the cursor at 5, beforeLength 1 and a span over
            // 3..5, the range 4..5 widens to 3..5.
            val spans = editable.getSpans(startPos, endPos,
                EmojiGlyphSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                var deleteStart = startPos
                var deleteEnd = endPos
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    deleteStart = deleteStart.coerceAtMost(spanStart)
                    deleteEnd = deleteEnd.coerceAtLeast(spanEnd)
                }
                deleteStart = deleteStart.coerceAtLeast(0)
                deleteEnd = deleteEnd.coerceAtMost(editable.length)
                // The batch edit brackets the delete, so the connection sees it as one change.
                connection.beginBatchEdit()
                editable.delete(deleteStart, deleteEnd)
                connection.endBatchEdit()
                return true
            }
            return false
        }

        /**
         * The report fragment is added only if none exists, so repeated calls do not stack
         * fragments.
         */
        @JvmStatic
        fun registerLifecycleDispatcher(activity: Activity) {
            androidx.lifecycle.ReportFragment.injectIfNeededIn(activity)
        }
    }

    open fun isFeatureEnabled(): Boolean {
        return false
    }

    open fun applyInputFilters(filters: Array<InputFilter>?): Array<InputFilter>? {
        return filters
    }

    open fun onVisibilityChanged(isVisible: Boolean) {}
    open fun onSelectionChanged(isSelected: Boolean) {}

    open fun getNoteDatabase(context: Context): NoteDatabase {
        // Creation is double-checked. The unlocked read serves the common case, and the second
        // read inside the lock keeps two threads that use this object and both saw null from
        // building two databases. The application context is used so the database does not keep
        // the caller's activity alive.
        return NoteDatabase.instance ?: synchronized(this) {
            val applicationContext = context.applicationContext
            NoteDatabase.instance ?: (Room.databaseBuilder(
                applicationContext, NoteDatabase::class.java, "note"
            ).apply {
                    // Migrations 4 through 11 let stored databases upgrade step by step. Room
                    // throws at open when a stored version has no migration path and destructive
                    // fallback is not enabled, and it is not enabled here.
                    addMigrations(NoteDatabase.MIGRATION_4)
                    addMigrations(NoteDatabase.MIGRATION_5)
                    addMigrations(NoteDatabase.MIGRATION_6)
                    addMigrations(NoteDatabase.MIGRATION_7)
                    addMigrations(NoteDatabase.MIGRATION_8)
                    addMigrations(NoteDatabase.MIGRATION_9)
                    addMigrations(NoteDatabase.MIGRATION_10)
                    addMigrations(NoteDatabase.MIGRATION_11)
                }.build() as NoteDatabase).also {
                    NoteDatabase.instance = it
                }
        }
    }

    open fun wrapTransformationMethod(method: TransformationMethod?): TransformationMethod? {
        return method
    }

    /**
     * Adds nothing to the digest, so this option never changes a cache key.
     */
    override fun update(key: ByteArray, value: Any, messageDigest: MessageDigest) {}
    /**
     * Passes the configuration unchanged to the framework SQLite helper factory.
     */
    override fun create(config: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return FrameworkSQLiteOpenHelperFactory().create(config)
    }

    override fun onResourceReady(menu: MenuModel?, useTransitions: Boolean) {}
    override fun shouldRetry(menu: MenuModel?): Boolean {
        return false
    }

    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> {
        val svg = toTranscode.get()
        // The picture falls back to 512 by 512 when neither the document size nor the view box can
        // size it.
        var intrinsicWidth = 512
        var intrinsicHeight = 512

        val height = svg.documentViewBox
        val width = svg.documentWidth
        val y = svg.documentHeight
        // A relative or missing length reads as -1 and cannot size the picture.
        if (width > 0 && y > 0) {
            intrinsicWidth = ceil(width).toInt()
            intrinsicHeight = ceil(y).toInt()
        } else if (width > 0 && height != null) {
            val documentWidth = width
            val documentHeight = documentWidth * height.height() / height.width()
            intrinsicWidth = ceil(documentWidth).toInt()
            intrinsicHeight = ceil(documentHeight).toInt()
        } else if (y > 0 && height != null) {
            val documentHeight = y
            val documentWidth = documentHeight * height.width() / height.height()
            intrinsicWidth = ceil(documentWidth).toInt()
            intrinsicHeight = ceil(documentHeight).toInt()
        }

        val picture = svg.renderToPicture(intrinsicWidth, intrinsicHeight)

        return SimpleResource(PictureDrawable(picture))
    }

    override fun onStart() {}
    override fun onReset() {}

    override fun onItemChanged(i1: Int, any: Any?) {}
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<NoteMetadata, InputStream> {
        return IndexedLoader(2)
    }

    override fun teardown() {}

    /**
     * The delegate works only for fragments: a null or other thisRef makes the cast throw. The
     * same holds for the getter below.
     */
    override fun setDelegatedValue(thisRef: Any?, value: Any?, property: KProperty<*>) {
        putDelegatedValue(thisRef as Fragment, property, value)
    }
    override fun getDelegatedValueOf(thisRef: Any?, property: KProperty<*>): Any? {
         return getDelegatedValue(thisRef as Fragment, property)
    }

    open fun onRelease() {}
    /**
     * Shows the not_set string when the text is null or empty, otherwise the text. Any preference that is not
     * an EditTextPreference throws ClassCastException.
     */
    override fun getSummaryText(preference: Preference?): CharSequence? {
        val editTextPreference = preference as EditTextPreference
        val s = editTextPreference.text
        if (TextUtils.isEmpty(s)) {
            return editTextPreference.context.getString(R.string.not_set)
        }
        return editTextPreference.text
    }
    open fun onClear() {}

    // Rows of each page from pageStart to pageEnd whose top falls inside the capture bounds.
    open fun buildTileRegions(pageStart: Int, pageEnd: Int, renderer: PdfRenderer2, captureInfo: CaptureInfo): ArrayList<TileRegion> {
        val re = ArrayList<TileRegion>()
        for (pageIndex in pageStart..pageEnd) {
            // Calling getPageTop with scale 1 gives the page's top in the same row units as the
            // capture bounds.
            val ratio = renderer.getPageTop(pageIndex, 1f)
            val boundingBox = captureInfo.bounds
            // Both bounds are inclusive. Example: bounds with top 100 and bottom 900 and a page
            // top at 450.7 give pageY 450 and a height field of 350, the distance from the
            // capture's top; a page starting at 950 is skipped. Regions come out in page order,
            // and the list is empty when pageStart exceeds pageEnd.
            if (ratio <= boundingBox.bottom && boundingBox.top.toFloat() <= ratio) {
                val pageY = floor(ratio).toInt()
                val pageHeight = pageY - boundingBox.top
                val clipX = boundingBox.left
                re.add(TileRegion(pageIndex, pageY, pageHeight, clipX))
            }
        }
        return re
    }

    // Draws the whole capture on the base page, then each slice on the page its region starts on.
    open fun renderTiles(pageBaseIndex: Int, tilesOnPage: ArrayList<TileRegion>,
                         renderer: PdfRenderer2, captureInfo: CaptureInfo) {
        // Both names refer to the same renderer document, which must be loaded or the non-null
        // assertion throws.
        val tileDocument = renderer.document!!
        val document = renderer.document!!
        val start = document.getPage(pageBaseIndex)
        // Append mode, with compression and a reset graphics context, adds a new content stream
        // after the page's existing content instead of replacing it.
        val contentStream = PDPageContentStream(document, start, PDPageContentStream.AppendMode.APPEND, true, true)

        val bitmap = captureInfo.bitmap
        val fullBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height
        )
        // The capture's scale converts its pixels to page units. The bounds are scaled by the same
        // factor so that the offset below matches the scaled bitmap.
        val scaleFactor = captureInfo.scale
        val scaledBitmap = Bitmap.createScaledBitmap(
            fullBitmap,
            (fullBitmap.width * scaleFactor).toInt(),
            (fullBitmap.height * scaleFactor).toInt(),
            true
        )
        val clipRect = captureInfo.bounds
        val clippedBitmap = RectF(
            clipRect.left.toFloat(), clipRect.top.toFloat(), clipRect.right.toFloat(),
            clipRect.bottom.toFloat()
        )
        val scaleMatrix = Matrix()
        scaleMatrix.setScale(scaleFactor, scaleFactor)
        scaleMatrix.mapRect(clippedBitmap)
        // The bounds are the whole document's rows: on the base page they start at its top.
        clippedBitmap.offset(0f, -renderer.getPageTop(pageBaseIndex, 1f) * scaleFactor)
        // The media box array is [x0, y0, x1, y1], so the width is x1 - x0 and the height is y1 -
        // y0. The page bitmap is built at that size, one pixel per page unit.
        val coverWidthBox = start.mediaBox.cosArray
        val coverPageWidth =
            (coverWidthBox.getObject(2) as COSNumber)
                .floatValue() - (coverWidthBox.getObject(0) as COSNumber).floatValue()
        val coverHeightBox = start.mediaBox.cosArray
        val coverPageHeight =
            (coverHeightBox.getObject(3) as COSNumber)
                .floatValue() - (coverHeightBox.getObject(1) as COSNumber).floatValue()
        val coverPageBitmap = Bitmap.createBitmap(
            coverPageWidth.toInt(),
            coverPageHeight.toInt(),
            Bitmap.Config.ARGB_8888
        )
        // The scaled capture is drawn at the scaled, page-relative bounds. The result is then
        // drawn at the page origin so that it covers the page.
        Canvas(coverPageBitmap)
            .drawBitmap(
                scaledBitmap,
                clippedBitmap.left,
                clippedBitmap.top,
                Paint()
            )
        scaledBitmap.recycle()
        contentStream.drawImage(rotateAndEncodeBitmap(coverPageBitmap, document, start), 0f, 0f)
        coverPageBitmap.recycle()
        // The base page's stream is closed before the tiles open theirs, so streams on the same
        // page are appended one after another.
        contentStream.close()

        tilesOnPage.forEachIndexed { index, tile ->
            val page = tileDocument.getPage(tile.pageIndex)
            val tileContentStream = PDPageContentStream(tileDocument, page, PDPageContentStream.AppendMode.APPEND, true, true)
            // Each slice runs down to the next tile's offsetY, and the last one runs to the bottom
            // of the capture bounds. A slice must lie within the captured bitmap, or createBitmap
            // throws IllegalArgumentException.
            val height =
                if (index == tilesOnPage.lastIndex) clipRect.bottom - tile.pageY
                else tilesOnPage[index + 1].offsetY - tile.offsetY
            val tileMemoryBitmap = Bitmap.createBitmap(
                bitmap, 0, tile.offsetY, bitmap.width, height
            )
            val scaledTileBitmap = Bitmap.createScaledBitmap(
                tileMemoryBitmap,
                (tileMemoryBitmap.width * scaleFactor).toInt(),
                (tileMemoryBitmap.height * scaleFactor).toInt(),
                true
            )
            val scaledClipRect = RectF(clipRect)
            val scaleMatrix = Matrix()
            scaleMatrix.setScale(scaleFactor, scaleFactor)
            scaleMatrix.mapRect(scaledClipRect)
            val jpegWidthBox = page.mediaBox.cosArray
            val jpegPageWidth =
                (jpegWidthBox.getObject(2) as COSNumber)
                    .floatValue() - (jpegWidthBox.getObject(0) as COSNumber).floatValue()
            val jpegHeightBox = page.mediaBox.cosArray
            val jpegPageHeight =
                (jpegHeightBox.getObject(3) as COSNumber)
                    .floatValue() - (jpegHeightBox.getObject(1) as COSNumber).floatValue()
            val jpegPageBitmap = Bitmap.createBitmap(
                jpegPageWidth.toInt(),
                jpegPageHeight.toInt(),
                Bitmap.Config.ARGB_8888
            )
            // Each slice keeps the capture's scaled left edge and starts at the page top.
            Canvas(jpegPageBitmap)
                .drawBitmap(
                    scaledTileBitmap,
                    scaledClipRect.left,
                    0f,
                    Paint()
                )
            scaledTileBitmap.recycle()
            tileContentStream.drawImage(rotateAndEncodeBitmap(jpegPageBitmap, tileDocument, page), 0f, 0f)
            jpegPageBitmap.recycle()
            tileContentStream.close()
        }
    }

    /** The PDF layer's names for the tile steps of flattening a drawing into PDF pages. */
    fun collectAreas(pageStart: Int, pageEnd: Int, renderer: pdf.render.PdfRenderer2, captureInfo: capture.CaptureInfo) =
        buildTileRegions(pageStart, pageEnd, renderer, captureInfo)

    /**
     * Forwards to renderTiles, so the tiles should come from collectAreas over the same renderer
     * and capture.
     */
    fun drawAreas(pageBase: Int, tiles: ArrayList<capture.TileRegion>, view: Any?, renderer: pdf.render.PdfRenderer2, captureInfo: capture.CaptureInfo) =
        renderTiles(pageBase, tiles, renderer, captureInfo)
}

// Steps back over numChars code points from offset; 0 if the start is reached, -1 on a broken surrogate pair.
private fun findBackward(editable: Editable, offset: Int, numChars: Int): Int {
    // Walking backwards, a low surrogate is met before its high partner. inSurrogate marks a
    // pending low surrogate, and the code point counts once the high one follows. Example: for "a"
    // followed by an emoji pair, offset 3 and numChars 1 step over the low surrogate at 2 and the
    // high one at 1, returning 1.
    var result = offset
    var inSurrogate = false
    var length = 0
    // An offset outside 0..length, or a negative count, returns -1.
    if (offset in 0..editable.length && numChars >= 0) {
        while (length < numChars) {
            result--
            if (result < 0) {
                if (inSurrogate) {
                    return -1
                }
                result = 0
                break
            }
            val ch = editable[result]
            if (inSurrogate) {
                if (!Character.isHighSurrogate(ch)) {
                    return -1
                }
                inSurrogate = false
                length++
                continue
            }
            if (!Character.isSurrogate(ch)) {
                length++
            } else {
                // A high surrogate met first has no low half after it, so the text is treated as
                // broken.
                if (Character.isHighSurrogate(ch)) {
                    return -1
                }
                inSurrogate = true
            }
        }
        return result
    }
    return -1
}

// Steps forward over numChars code points from offset; the text length if the end is reached, -1 on a broken surrogate pair.
private fun findForward(editable: Editable, offset: Int, numChars: Int): Int {
    val len = editable.length
    // Mirror of findBackward: walking forward, a high surrogate must be followed by a low one, and
    // the result ends just past the last code point counted. Example: for an emoji pair followed
    // by "b", offset 0 and numChars 1 step over both halves and return 2.
    var result = offset
    var inSurrogate = false
    var length = 0
    if (offset in 0..len && numChars >= 0) {
        while (length < numChars) {
            // Reaching the end stops early and returns the text length, unless a high surrogate
            // was left without its low half.
            if (result >= len) {
                if (inSurrogate) {
                    return -1
                }
                break
            }
            val ch = editable[result]
            if (inSurrogate) {
                if (!Character.isLowSurrogate(ch)) {
                    return -1
                }
                inSurrogate = false
                length++
                result++
                continue
            }
            if (!Character.isSurrogate(ch)) {
                length++
                result++
            } else {
                if (Character.isLowSurrogate(ch)) {
                    return -1
                }
                inSurrogate = true
                result++
            }
        }
        return result
    }
    return -1
}
