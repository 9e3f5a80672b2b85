/*
 * Packs many small actions into one callable object: the constructor's kind picks a branch, and
 * receiver and argument are cast to the types that branch needs. For kinds 4, 9, 10, 12, 13 and
 * 16, invoke builds an object and returns it. Every other kind goes to perform, which runs one
 * side effect, and invoke then returns Unit. If kind and argument types are paired wrongly, the
 * call fails with a ClassCastException at the cast.
 */
package androidx.lifecycle

import android.content.Context
import android.graphics.Paint
import android.view.GestureDetector
import app.di.note.BaseNoteActivity
import app.common.NoteListUpdate
import org.koin.core.KoinApplication
import org.koin.core.instance.ResolutionContext
import holder.RecyclerViewHolder
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import app.note.background.BackgroundLayer
import app.note.background.Paper
import com.google.android.material.shape.MaterialShapeDrawable as ShapeHelper
import app.di.sync2.StickyHandles
import app.sticky.drawable.StickyLayerRenderer
import app.sync.SyncConfig
import task.OnceTask
import checklist.reminder.EditorFocusHelper
import checklist.reminder.TodoDataHelper
import app.toolbar.NoteToolbar
import app.journal.util.UiUtils
import com.motorola.journal.note.NoteActionBar
import com.motorola.journal.note.NoteMarker
import com.motorola.journal.note.NoteRecorderImpl
import com.motorola.journal.note.checklist.ChecklistAdapter
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.note.checklist.widget.CustomFabView
import com.motorola.journal.note.checklist.widget.CuteCheckbox
import com.motorola.journal.note.draw.DrawContainer
import com.motorola.journal.note.sticky.img.DrawableSticky
import com.motorola.journal.note.text.TextNoteActivity
import android.database.Observable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Shared callback whose behaviour is selected by [kind]; [receiver] and [argument]
 * are the captured values of the chosen action.
 */
class l0_2(val receiver: Any?, val kind: Int, val argument: Any?) : Function0<Any?> {

    /**
     * Runs the side-effect branches. Invoke calls it for every kind it does not build an object
     * for. Any kind not listed here reaches the final branch, including kinds 0, 1, 2 and the
     * kinds invoke handles itself.
     */
    fun perform() {
        when (kind) {
            3 -> {
                val activity = receiver as BaseNoteActivity
                val noteInfoList = argument as List<*>
                // Hands the list to a NoteListUpdate block launched in the activity's lifecycle
                // scope, so the work is cancelled when that activity is destroyed.
                activity.lifecycleScope.launch(block = NoteListUpdate(noteInfoList, activity))
            }
            5 -> {
                (receiver as BackgroundLayer).applyPaper(argument as Paper, false)
            }
            6 -> {
                val helper = receiver as TodoDataHelper
                val adapter = argument as ChecklistAdapter
                // The adapter has two separate observers on the same observable, and each one
                // needs its own unregister call.
                helper.observable.unregisterObserver(adapter.dataObserver)
                helper.observable.unregisterObserver(adapter.focusHelper)
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val observable = receiver as Observable<ChecklistNoteActivity>
                // Android's Observable throws IllegalStateException when the activity was never
                // registered, so a second run of this branch fails.
                observable.unregisterObserver(argument as ChecklistNoteActivity)
            }
            8 -> {
                val helper = receiver as EditorFocusHelper
                val holder = argument as RecyclerViewHolder
                // Logs the holder's state, tagged with the delayed-post and scrolling reason,
                // before focus is restored to it.
                helper.logState(holder, "postOnAnimationDelayed,RV scrolling")
                helper.restoreFocus(holder)
            }
            11 -> {
                val container = receiver as DrawContainer
                // The recorder is cast to NoteRecorderImpl to reach its listeners collection, so a
                // different recorder type fails here.
                val recorder = container.noteRecorder as NoteRecorderImpl
                recorder.listeners.remove(argument as NoteMarker)
            }
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val ref = receiver as Ref.ObjectRef<Any?>
                // Clears the shared reference before going back, so the code holding it no longer
                // sees the old value.
                ref.element = null
                val textNoteActivity = argument as TextNoteActivity
                textNoteActivity.onBackPressed()
            }
            15 -> {
                val recorder = (receiver as SyncConfig).noteView.noteRecorder as NoteRecorderImpl
                recorder.listeners.remove(argument as NoteMarker)
            }
            17 -> {
                val loader = receiver as KoinApplication
                // Creates at once every Koin definition marked as eager.
                loader.createEagerInstances()
            }
            18 -> {
                // A scoped factory creates the value for the context's scope only when that scope
                // has none yet, then keeps it.
                val definition = receiver as ScopedInstanceFactory<*>
                definition.get(argument as ResolutionContext)
            }
            else -> {
                // A single is created once and then kept.
                val holder = receiver as SingleInstanceFactory<*>
                holder.get(argument as ResolutionContext)
            }
        }
    }

    override fun invoke(): Any? = when (kind) {
        4 -> {
            val context = receiver as Context
            val toolbar = NoteToolbar(context)
            (argument as NoteActionBar).isFocusable = true
            toolbar
        }
        9 -> {
            val view = receiver as CustomFabView
            // Builds a shape drawable from the view's shape model. It then enables the elevation
            // overlay from the context's theme and fills the drawable with the view's fill color.
            val shapeHelper = ShapeHelper(CustomFabView.shapeModelOf(view))
            shapeHelper.initializeElevationOverlay(argument as Context)
            shapeHelper.setFillColor(view.fillColor)
            shapeHelper
        }
        10 -> {
            val checkbox = receiver as CuteCheckbox
            val context = argument as Context
            // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the outline is drawn anti-aliased.
            Paint(1).apply {
                style = Paint.Style.STROKE
                strokeWidth = checkbox.strokeWidth
                // On an external display the checkbox uses cliStrokeColor; on any other display it
                // uses strokeColor.
                color = if (UiUtils.isOnExternalDisplay(context)) checkbox.cliStrokeColor else checkbox.strokeColor
            }
        }
        12 -> {
            val context = receiver as Context
            val container = argument as DrawContainer
            // The detector forwards touch gestures to the container's gesture listener. It reads
            // touch-slop and timing settings through the context.
            GestureDetector(context, container.gestureListener)
        }
        13 -> {
            // The owner's requireContext property is read once and passed to the renderer together
            // with the sticky.
            val requireContext = (receiver as app.di.sync2.NoteStickyLayer).owner.requireContext
            val sticky = argument as DrawableSticky<*>
            StickyLayerRenderer(requireContext, sticky)
        }
        16 -> {
            val logTag = receiver as String?
            val query = argument
            "|- create scope - id:'$logTag' q:$query"
        }
        else -> {
            // Runs the side effect for the kind and yields Unit.
            perform()
            Unit
        }
    }

}
