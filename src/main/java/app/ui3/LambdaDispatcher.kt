/*
 * Casts payload to the type its kind expects and either performs a side effect, returning Unit, or
 * builds and returns an object such as a Paint, popup, scroller or detector. A payload of the
 * wrong type throws ClassCastException at the cast. run repeats only the side-effect cases and
 * drops results. Every kind that run does not list, including the builder kinds, goes to its else
 * branch and needs a Scope payload. In invoke, kinds above 17 and negative kinds return a string
 * built from a ParametersHolder.
 */
package app.ui3

import android.content.ComponentCallbacks
import android.content.Context
import android.graphics.Paint
import android.view.GestureDetector
import android.view.View
import android.widget.OverScroller
import android.widget.PopupMenu

import androidx.fragment.app.Fragment
import androidx.lifecycle.E_2
import androidx.lifecycle.ViewModelStoreOwner

import com.motorola.journal.R
import com.motorola.journal.note.checklist.widget.NumberPickerView
import com.motorola.journal.note.draw.DrawContainer
import com.motorola.journal.note.menu.BottomMenuContainer
import com.motorola.journal.note.menu.BottomToolBar
import com.motorola.journal.note.menu.TextNoteBottomMenuContainer
import com.motorola.journal.note.photo.OcrActivity
import com.motorola.journal.note.text.composer.EditTextComposer
import com.motorola.journal.settings.activity.BaseSettingsFragment
import com.motorola.metrics.provider.SettingsProvider

import app.audio.ComposerPoolReturnTask

import app.actions.AppScope

import org.koin.core.Koin

import dialog.AlertDialog2

import kotlin.jvm.internal.Ref


import metrics.MetricsHelper

import app.notes.util.NoteUtils

import org.koin.core.parameter.ParametersHolder



import app.journal.util.SharedPreferenceProperty

import render.PdfRenderHolder

import org.koin.core.scope.Scope

import app.settings.BaseSettingsActivity


import app.di.sync2.BaseStickyLayer
import app.di.sync2.NoteStickyLayer

import task.OnceTask

import v0.ViewModelFactory

import app.viewmodel.StoreFactoryPair

import app.draw.zoom.ZoomGestureHandler

// kind selects which of several unrelated actions is run against payload.
class LambdaDispatcher(private val kind: Int, private val payload: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Paint flag 1 is ANTI_ALIAS_FLAG, and the fill color is copied from the picker's
            // indicatorColor when the paint is built.
            val paint = Paint(1)
            val picker = payload as NumberPickerView
            paint.style = Paint.Style.FILL
            val view = picker
            paint.color = view.indicatorColor
            paint
        }
        // Writes false through the property, passing the third entry of
        // DrawContainer.tutorialProperties.
        1 -> {
            (payload as SharedPreferenceProperty).setValue(false, DrawContainer.tutorialProperties[2])
            Unit
        }
        // A null element makes the safe call skip, so calling twice or before a dialog is set does
        // nothing.
        2 -> {
            (payload as Ref.ObjectRef<AlertDialog2?>).element?.dismiss()
            Unit
        }
        3 -> {
            (payload as BottomMenuContainer).itemViews.trimToSize(0)
            Unit
        }
        4 -> {
            val toolbar = payload as BottomToolBar
            val actions = toolbar.items
            // Every item must be a OnceTask; all run before the list is cleared, so a later call
            // finds nothing to run.
            actions.forEach { action ->
                (action as OnceTask).run()
            }
            toolbar.items.clear()
            Unit
        }
        5 -> {
            (payload as TextNoteBottomMenuContainer).itemViews.trimToSize(0)
            Unit
        }
        6 -> {
            val renderHolder = payload as PdfRenderHolder
            val ctx = renderHolder.view.context
            // A new OverScroller is built from the holder view's context on every call; nothing is
            // cached.
            val scroller = OverScroller(ctx)
            scroller
        }
        7 -> {
            // OCR's language menu (the lost popups.ActionPopup): a platform PopupMenu on the arrow.
            // The item of the current mode is checked; the Chinese item comes first.
            val activity = payload as OcrActivity
            val popup = PopupMenu(activity, activity.anchor)
            val chinese = activity.isChineseMode()
            popup.menu.add(0, 1, 0, R.string.note_name_speech).setCheckable(true).isChecked = chinese
            popup.menu.add(0, 0, 1, R.string.note_name_textimg).setCheckable(true).isChecked = !chinese
            // The clicked item id, 1 or 0, goes to switchLanguage; returning true marks the click
            // handled. The popup is not shown here, so the caller must call show().
            popup.setOnMenuItemClickListener { item ->
                activity.switchLanguage(item.itemId)
                true
            }
            popup
        }
        8 -> {
            val ownerComp = payload as ComponentCallbacks
            val store = ownerComp as ViewModelStoreOwner
            // The safe cast leaves the factory null when the owner is not a ViewModelFactory,
            // while the store cast above throws instead.
            val hvmp = ownerComp.let { it as? ViewModelFactory }
            val pair = StoreFactoryPair(store.viewModelStore, hvmp)
            pair
        }
        9 -> {
            val layer = payload as BaseStickyLayer
            // The layer must be a NoteStickyLayer; its touchState becomes the listener of a
            // detector built on the owner's context.
            val parent = (layer as NoteStickyLayer).owner4
            val ctx = parent.getRequireContext()
            val gesture = GestureDetector(ctx, layer.touchState)
            gesture
        }
        10 -> {
            val task = ComposerPoolReturnTask(payload as EditTextComposer, null)
            val scope = AppScope
            // The task is launched on AppScope and not awaited, so this returns before it runs.
            scope.launch(task)
            Unit
        }
        11 -> {
            val handler = payload as ZoomGestureHandler
            val matrix = handler.matrix
            val scaleX = NoteUtils.getMatrixScaleX(matrix)
            // Bounds are refreshed from the current matrix X scale before gestureState is reset to
            // 0.
            handler.updateBounds(scaleX, 2, true)
            handler.gestureState = 0
            Unit
        }
        12 -> {
            val fragment = payload as BaseSettingsFragment
            val ctxSrc = fragment
            // requireActivity throws IllegalStateException when the fragment is not attached.
            val ctx = ctxSrc.requireActivity()
            val activity = ctx as BaseSettingsActivity
            activity
        }
        13 -> {
            val provider = payload as SettingsProvider
            // The !! throws NullPointerException if the provider has no context yet.
            val ctx = provider.context!!
            var helper = MetricsHelper.instance
            // The first call creates the helper and stores it in MetricsHelper.instance; later
            // calls reuse it.
            if (helper == null) {
                helper = MetricsHelper(ctx)
                MetricsHelper.instance = helper
            }
            helper
        }
        14 -> {
            val items = payload as Iterable<*>
            // Each call returns a fresh iterator over the same payload.
            items.iterator()
        }
        15 -> {
            val value = payload
            value
        }
        16 -> {
            val mr = payload as Koin
            // Creates at once the Koin definitions marked createdAtStart.
            mr.createEagerInstances()
            Unit
        }
        17 -> {
            // Scope.close() marks the scope closed, drops its scoped instances (running their
            // onClose callbacks) and unregisters it.
            (payload as Scope).close()
            Unit
        }
        else -> {
            "| put parameters on stack ${payload as ParametersHolder} "
        }
    }

    /**
     * Runs a side-effect kind without returning a value; a kind not listed reaches else and closes
     * the payload as a Scope.
     */
    fun run() {
        when (kind) {
            1 -> (payload as SharedPreferenceProperty).setValue(false, DrawContainer.tutorialProperties[2])
            2 -> (payload as Ref.ObjectRef<AlertDialog2?>).element?.dismiss()
            3 -> (payload as BottomMenuContainer).itemViews.trimToSize(0)
            4 -> (payload as BottomToolBar).also { toolbar ->
                toolbar.items.forEach { (it as OnceTask).run() }
                toolbar.items.clear()
            }
            5 -> (payload as TextNoteBottomMenuContainer).itemViews.trimToSize(0)
            10 -> AppScope.launch(ComposerPoolReturnTask(payload as EditTextComposer, null))
            11 -> (payload as ZoomGestureHandler).also { handler ->
                handler.updateBounds(NoteUtils.getMatrixScaleX(handler.matrix), 2, true)
                handler.gestureState = 0
            }
            16 -> (payload as Koin).createEagerInstances()
            else -> (payload as Scope).close()
        }
    }
}
