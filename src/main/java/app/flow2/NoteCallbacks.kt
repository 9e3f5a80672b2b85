package app.flow2

import android.content.res.ColorStateList
import android.net.Uri
import android.widget.ImageView
import canvas.CanvasLayer
import canvasitem.StickyImageItem
import category.CategoryViewModel
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.manager.CategoryManagerActivity
import com.motorola.journal.note.CategoryPicker
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteFiles
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.widget.ColorPickerView
import common.CanvasRefresher
import kotlin.coroutines.CoroutineContext
import dialog.CategoryDialog
import flowsafety.CheckedCollector
import hints.HintRules
import app.notes.widget.ColorInfo
import scoped.ScopedTask
import sticker.ImageSource
import sticker.StickyImagePlugin
import tasks.ParentLink
import tasks.Task
import tasks.TaskKey
import tasks.TaskSupport
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Lambda

class NoteCallbacks(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Kind 1 adds through the manager's view model and kind 3 through the dialog. Other kinds use
     * a CategoryPicker and also flag it as changed.
     */
    fun onCategoryCreated(imageId: Int, name: String) {
        when (kind) {
            1 -> ((target as CategoryManagerActivity).viewModelLazy.value as CategoryViewModel)
                .addCategory(imageId, name)

            3 -> (target as CategoryDialog).getCategoryViewModel().addCategory(imageId, name)

            else -> {
                val picker = target as CategoryPicker
                picker.getCategoryViewModel().addCategory(imageId, name)
                picker.categoriesChanged = true
            }
        }
    }

    /**
     * Kind 2 tints an ImageView. Every other kind sets the color on a ColorPickerView.
     */
    fun applyColor(colorInfo: ColorInfo) {
        when (kind) {
            2 -> (target as ImageView).imageTintList =
                ColorStateList.valueOf(colorInfo.color)

            else -> (target as ColorPickerView).setColor(colorInfo.color)
        }
    }

    /**
     * Kind 5 hands the image to the plugin. Every other kind copies it into the note's files and
     * places it on the canvas.
     */
    fun onImagePicked(imageUri: Uri, sticker: ImageSource) {
        when (kind) {
            5 -> (target as StickyImagePlugin).insertImage(imageUri, sticker)

            else -> {
                val canvasLayerView = target as CanvasLayer
                val galleryFragment = canvasLayerView.host
                // Any failure here is printed and swallowed, so the sticker may be missing without
                // the caller being told.
                try {
                    val drawNote = (com.bumptech.glide.d_2.X(galleryFragment.requireContext)!! as DrawNoteActivity)
                        .getNoteModel().note!!
                    // The timestamp keeps sticker file names distinct within a note.
                    val photoFileName = "Sticky_${System.currentTimeMillis()}.jpg"
                    val outFile = File(NoteFiles.getFilePath(drawNote, photoFileName))
                    // If the resolver returns no stream, nothing is copied but the item is still
                    // added.
                    galleryFragment.requireContext.contentResolver
                        .openInputStream(imageUri)?.use { input ->
                            FileOutputStream(outFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                    val drawRect = canvasLayerView.drawRect
                    val photoDrawOperation = StickyImageItem(
                        canvasLayerView,
                        outFile.name,
                        sticker,
                        drawRect.centerX(),
                        drawRect.centerY()
                    )
                    val noteType = (com.bumptech.glide.d_2.X(galleryFragment.requireContext)!! as DrawNoteActivity)
                        .getNoteModel().getNoteType()
                    // On an unlimited canvas the sticky bounds are grown to include the draw area
                    // where the image is centred.
                    if (noteType == NoteType.UNLIMITEDCANVAS) {
                        ((com.bumptech.glide.d_2.X(galleryFragment.requireContext)!! as DrawNoteActivity)
                            .getNoteModel().note as DrawNote?)?.getStickyData()!!
                            .getBounds().union(drawRect)
                    }
                    canvasLayerView.addItem(photoDrawOperation)
                    canvasLayerView.setItemState(photoDrawOperation, 1)
                    // Scrolls so that the new item's bounds are on screen before the refresh.
                    canvasLayerView.ensureVisible(photoDrawOperation.getBounds())
                    CanvasRefresher.refresh(canvasLayerView)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val prependHint = p1 as HintSlot
                val appendHint = p2 as HintSlot
                val hint = target as AccessHint
                // Each direction is checked on its own, so one hint can replace both, one or
                // neither slot.
                if (HintRules.shouldReplace(hint, prependHint.hint, LoadDirection.PREPEND)) {
                    prependHint.hint = hint
                    prependHint.hints.post(hint)
                }
                if (HintRules.shouldReplace(hint, appendHint.hint, LoadDirection.APPEND)) {
                    appendHint.hint = hint
                    appendHint.hints.post(hint)
                }
                return Unit
            }

            1 -> {
                val categoryName = p1 as String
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

            else -> {
                val id = (p1 as Number).toInt()
                val info = p2 as CoroutineContext.Element
                val oldInfo = info.key
                // Looks up, in the collector's own context, the element with the same key as the
                // emitting context's element.
                val newInfo = (target as CheckedCollector).collectContext.find(oldInfo)
                // For the task element, it climbs through scoped parents until the collector's own
                // task or a non-scoped task is reached. Any other result means the emission came
                // from a different coroutine.
                if (oldInfo === TaskKey.INSTANCE) {
                    val parentCoroutine = newInfo as Task?
                    var coroutine: Task? = info as Task?
                    // climb through scoped parents until the collector's own task is reached
                    while (true) {
                        if (coroutine == null) {
                            break
                        }
                        if (coroutine === parentCoroutine || coroutine !is ScopedTask) {
                            break
                        }
                        val link = TaskSupport.PARENT_HANDLE.get(coroutine as TaskSupport) as ParentLink?
                        coroutine = link?.parent
                    }
                    if (coroutine !== parentCoroutine) {
                        error(
                            "Flow invariant is violated:\n" +
                                    "\t\tEmission from another coroutine is detected.\n" +
                                    "\t\tChild of $coroutine, expected child of $parentCoroutine.\n" +
                                    "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                    "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // id is a running count of matching elements. The task element counts only
                    // when the collector has a task.
                    return if (parentCoroutine != null) id + 1 else id
                }
                // A mismatched element returns Integer.MIN_VALUE instead of a count. For example,
                // two matching elements starting from 0 give 2.
                return if (info !== newInfo) Integer.MIN_VALUE else id + 1
            }
        }
    }

}
