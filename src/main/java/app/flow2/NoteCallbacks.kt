/*
 * Routes two-argument UI callbacks by kind onto a captured target. Kinds 1, 3 and 4 take a
 * category name and image id, kinds 2 and 7 take a colour, and kinds 5 and 6 take a picked image
 * URI with its source. A colour either tints an ImageView or sets a ColorPickerView. A picked
 * image either goes to a StickyImagePlugin, or it is copied into the note's files and placed as a
 * sticky item at the centre of the canvas layer's draw rect, then selected, scrolled into view and
 * redrawn.
 */
package app.flow2

import android.content.res.ColorStateList
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.ImageView
import canvas.CanvasLayer
import canvasitem.StickyImageItem
import category.CategoryViewModel
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.manager.CategoryManagerActivity
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteFiles
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.widget.ColorPickerView
import common.CanvasRefresher
import kotlin.coroutines.CoroutineContext
import dialog.CategoryDialog
import app.notes.widget.ColorInfo
import sticker.ImageSource
import sticker.StickyImagePlugin
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Lambda

class NoteCallbacks(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Kind 1 adds through the manager's view model and kind 3 through the dialog.
     */
    fun onCategoryCreated(imageId: Int, name: String) {
        // Any other kind leaves the categories unchanged.
        when (kind) {
            1 -> ((target as CategoryManagerActivity).viewModelLazy.value as CategoryViewModel)
                .addCategory(imageId, name)

            3 -> (target as CategoryDialog).getCategoryViewModel().addCategory(imageId, name)
        }
    }

    fun applyColor(colorInfo: ColorInfo) {
        when (kind) {
            // Kind 2 tints the image, and every other kind, including 7, goes to the colour
            // picker.
            2 -> (target as ImageView).imageTintList =
                ColorStateList.valueOf(colorInfo.color)

            else -> (target as ColorPickerView).setColor(colorInfo.color)
        }
    }

    fun onImagePicked(imageUri: Uri, sticker: ImageSource) {
        when (kind) {
            5 -> (target as StickyImagePlugin).insertImage(imageUri, sticker)

            else -> {
                // Every kind except 5 lands here, so the target must be a CanvasLayer whose host
                // supplies the context.
                val canvasLayerView = target as CanvasLayer
                val galleryFragment = canvasLayerView.host
                try {
                    // A missing context or note throws here and is caught below, so no sticker is
                    // added.
                    val drawNote = (com.bumptech.glide.d_2.X(galleryFragment.requireContext)!! as DrawNoteActivity)
                        .getNoteModel().note!!
                    // The timestamp keeps sticker file names distinct within a note.
                    // The copy keeps the picked file's type (an SVG stays .svg); an unknown type is a .jpg.
                    val extension = MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(galleryFragment.requireContext.contentResolver.getType(imageUri)) ?: "jpg"
                    val photoFileName = "Sticky_${System.currentTimeMillis()}.$extension"
                    val outFile = File(NoteFiles.getFilePath(drawNote, photoFileName))
                    // If the resolver returns no stream, the copy is skipped, but the item is
                    // still created with this file name.
                    galleryFragment.requireContext.contentResolver
                        .openInputStream(imageUri)?.use { input ->
                            FileOutputStream(outFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                    val drawRect = canvasLayerView.drawRect
                    // The item is centred on drawRect, so a rect spanning 0 to 800 by 0 to 1200
                    // places it at (400, 600).
                    val photoDrawOperation = StickyImageItem(
                        canvasLayerView,
                        outFile.name,
                        sticker,
                        drawRect.centerX(),
                        drawRect.centerY()
                    )
                    val noteType = (com.bumptech.glide.d_2.X(galleryFragment.requireContext)!! as DrawNoteActivity)
                        .getNoteModel().getNoteType()
                    // On an unlimited canvas, union widens the bounds object returned by the
                    // sticky data so that it includes drawRect.
                    if (noteType == NoteType.UNLIMITEDCANVAS) {
                        ((com.bumptech.glide.d_2.X(galleryFragment.requireContext)!! as DrawNoteActivity)
                            .getNoteModel().note as DrawNote?)?.getStickyData()!!
                            .getBounds().union(drawRect)
                    }
                    // The item is added before its state is set to 1 and before the layer scrolls
                    // to its bounds, and the refresh then redraws the layer.
                    canvasLayerView.addItem(photoDrawOperation)
                    canvasLayerView.setItemState(photoDrawOperation, 1)
                    canvasLayerView.ensureVisible(photoDrawOperation.getBounds())
                    CanvasRefresher.refresh(canvasLayerView)
                } catch (e: Throwable) {
                    // Any failure, including an I/O error during the copy, is only printed, so no
                    // error reaches the caller.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Arguments arrive untyped and each kind casts them to what its handler expects, so a wrong
     * type throws ClassCastException. A kind without a case returns Unit and does nothing.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            1 -> {
                val categoryName = p1 as String
                // p1 is the name and p2 the image id, and the handler takes them in the opposite
                // order.
                onCategoryCreated((p2 as Number).toInt(), categoryName)
                return Unit
            }

            2 -> {
                applyColor(p1 as ColorInfo)
                return Unit
            }

            3 -> {
                val categoryName = p1 as String
                onCategoryCreated((p2 as Number).toInt(), categoryName)
                return Unit
            }

            4 -> {
                val categoryName = p1 as String
                onCategoryCreated((p2 as Number).toInt(), categoryName)
                return Unit
            }

            5 -> {
                onImagePicked(p1 as Uri, p2 as ImageSource)
                return Unit
            }

            6 -> {
                onImagePicked(p1 as Uri, p2 as ImageSource)
                return Unit
            }

            7 -> {
                applyColor(p1 as ColorInfo)
                return Unit
            }
        }
        return Unit
    }

}
