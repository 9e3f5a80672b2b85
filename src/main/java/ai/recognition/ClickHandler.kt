/*
 * Handles clicks for four different screens, choosing one of four behaviours by kind: starting an
 * AI model download from a dialog, picking a doodle pen in a landscape pen row, changing focus on
 * a bottom toolbar item, or choosing a swatch in a horizontal color palette. The four constructor
 * slots are untyped, and each branch casts them to its own types, so a caller must pass matching
 * objects for its kind or the cast throws. The palette branch does the most work: clicking the
 * "more" swatch builds and shows a color picker dialog tied back to that palette.
 */
package ai.recognition

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import app.accountutil.MultiViewAdapter
import app.di.note.NoteActionClickListener
import app.click.DialogClickListener
import app.note.background.DismissHandler
import app.doodle.BrushSizeItem
import app.flow2.CaptureLambda
import app.flow2.NoteCallbacks
import app.flow2.ViewCallbackLambda
import app.journal.util.JournalLog
import app.listener.DispatchListener
import app.note.bottommenu.BaseMenuItem
import app.note.bottommenu.BottomMenuItem
import app.note.bottommenu.FocusMode
import app.note.bottommenu.MenuItemViewHolder
import app.notes.widget.ColorInfo
import app.notes.widget.ColorItem
import app.notes.widget.ColorPickerBuilder
import app.notes.widget.ColorSelectionAction
import app.views.CursorQueries
import com.airbnb.lottie.LottieAnimationView
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.journal.R
import com.motorola.journal.note.menu.BottomToolBar
import com.motorola.journal.note.widget.ColorPickerView
import com.motorola.journal.note.widget.HorizontalColorPalette
import androidx.appcompat.app.AlertDialog

/**
 * Each branch reads owner, payload, extra and host as its own types. Kind 0 expects a
 * ModelDownloadCallback, ModelUseCase, Context and AlertDialog, and kind 1 a BrushSizeItem,
 * SeekBar, HorizontalColorPalette and ViewGroup. Kind 2 expects a BottomMenuItem, View,
 * MenuItemViewHolder and BottomToolBar, and any other kind a HorizontalColorPalette, ColorItem,
 * MultiViewAdapter and View. host is typed as KeyEvent.Callback so it can hold either a View or a
 * Dialog.
 */
class ClickHandler(
    val owner: Any?,
    val payload: Any?,
    val extra: Any?,
    val host: KeyEvent.Callback?,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // kind selects which of the shared click handlers runs
        when (kind) {
            0 -> {
                val downloadModelDialog = owner as ModelDownloadCallback
                val modelUseCase = payload as ModelUseCase
                val ctx = extra as Context
                val dialog = host as AlertDialog

                JournalLog.logDebugWithTag(
                    "##AIService## DownloadModelDialog",
                    "download tirggered usecase: $modelUseCase"
                )
                val provider = downloadModelDialog.downloadProvider
                // The ordinal picks the use case. For example, ordinal 2 gives IMAGE_CAPTION and 4
                // gives WHISPER, while an unlisted ordinal such as 0 or 3 falls through to
                // LIVE_TRANSCRIPTION.
                val useCase: Enum<*> = when (modelUseCase.ordinal) {
                    1 -> com.motorola.aicore.sdk.model.UseCase.SUMMARIZATION
                    2 -> UseCase.IMAGE_CAPTION
                    4 -> UseCase.WHISPER
                    else -> UseCase.LIVE_TRANSCRIPTION
                }
                provider.downloadModel(downloadModelDialog, useCase as UseCase)
                Toast.makeText(ctx, ctx.getString(R.string.download_started), Toast.LENGTH_SHORT).show()
                // The download is requested and the toast shown before the dialog is dismissed,
                // and the toast uses the separate ctx rather than the dialog.
                dialog.dismiss()
            }
            1 -> {
                val brushSize = owner as BrushSizeItem
                val seekBar = payload as SeekBar
                val palette = extra as HorizontalColorPalette
                val landscape = host as ViewGroup

                // The clicked view must carry a Long under this tag, or the cast throws.
                val penValue = view.getTag(R.id.tag_doodle_pen_type) as Long
                val penManager = brushSize.settings
                // selectType runs first, so currentStyleId and currentPenValue already describe
                // the clicked pen when the seek bar, palette and indicator are synced below.
                penManager.selectType(penValue)
                seekBar.setProgress(penManager.getRenderer(penManager.currentStyleId).getSizeLevel())
                palette.setSelectedColor(penManager.currentPenValue())
                val indicator = view.findViewById<LottieAnimationView>(R.id.landscape_selection_indicator)
                indicator.setVisibility(View.VISIBLE)
                // The animation progress is the size level divided by cacheSize. For example,
                // level 3 with a cacheSize of 6 gives 0.5.
                indicator.setProgress(
                    penManager.getRenderer(penManager.currentStyleId).getSizeLevel().toFloat() / penManager.cacheSize
                )
                CursorQueries.setIndicatorColor(indicator, penManager.currentPenValue().color)
                // Only the clicked item keeps its indicator; the other icons are shifted by iconSize
                for (child in CursorQueries.children(landscape)) {
                    val translation = if (child === view) 0.0f else brushSize.iconSize

                    val colorSelection = child.findViewById<View>(R.id.landscape_selection_indicator)
                    colorSelection.setVisibility(if (child === view) View.VISIBLE else View.GONE)
                    val icon = child.findViewById<View>(R.id.landscape_pen_item_icon)
                    // Any running animation is cancelled first, so a quick second click starts
                    // from the icon's current position. Icons already at the target offset are
                    // then left alone.
                    icon.animate().cancel()
                    if (icon.translationY == translation) {
                        continue
                    }
                    val animator = icon.animate()
                    animator.translationY(translation)
                    animator.setDuration(150)
                    animator.start()
                }
            }
            2 -> {
                val menuItem = owner as BottomMenuItem
                val key = payload as View
                val viewHolder = extra as MenuItemViewHolder
                val menu = host as BottomToolBar
                val baseItem = menuItem as BaseMenuItem
                // The focus state from before the click is captured here and passed to setExpanded
                // at the end, so expansion follows the old state, not the toggled one.
                val didBeFocused = baseItem.focused
                when (baseItem.focusMode) {
                    FocusMode.Focusable -> {
                        baseItem.setFocused(true, true)
                        key.setSelected(true)
                        viewHolder.labelView.setVisibility(View.VISIBLE)
                        val contentList = menu.items
                        var idx = 0
                        var firstData: BottomMenuItem? = null
                        // Find another focusable item that is still focused and release it
                        for (item in contentList) {
                            if (item == menuItem) {
                                idx++
                                continue
                            }
                            val candidate = item as BaseMenuItem
                            if (candidate.focusMode == FocusMode.Focusable &&
                                candidate.focused &&
                                candidate.isItemVisible() &&
                                candidate.isItemEnabled()
                            ) {
                                firstData = contentList[idx] as BottomMenuItem
                                break
                            }
                            idx++
                        }
                        if (firstData != null) {
                            (firstData as BaseMenuItem).setFocused(false, true)
                            // Notifying the released item's position makes the adapter rebind it,
                            // so its unfocused look is drawn.
                            menu.adapter.notifyItemChanged(contentList.indexOf(firstData))
                        }
                    }
                    FocusMode.FocusableToggle -> {
                        baseItem.setFocused(!baseItem.focused, true)
                        key.setSelected(baseItem.focused)
                    }
                    else -> {}
                }
                val button = view.findViewById<View>(R.id.menu_item_button)
                val indicatorView = CursorQueries.children(button as ViewGroup)
                    .first() as View
                // An item with a non-zero count gets the indicator view attached to it. Otherwise
                // the plain icon is bound into that view as an ImageView.
                if (menuItem.getCount() != 0) {
                    menuItem.attachView(indicatorView)
                } else {
                    CursorQueries.bindIcon(indicatorView as ImageView, menuItem)
                }
                menuItem.setExpanded(didBeFocused)
            }
            else -> {
                val palette = host as View
                val adapter = extra as MultiViewAdapter
                val item = payload as ColorItem
                val parent = owner as HorizontalColorPalette
                // Clicking the already selected swatch does nothing, unless it is the "more" item,
                // which reopens the picker each time.
                val sameCurrent = parent.selectedSwatch == item
                val openDialog = item.isMore
                if (sameCurrent && !openDialog) return
                val previous = parent.selectedSwatch
                // Only the previous swatch's row is notified, so it redraws as unselected. If
                // previous is not in colors, indexOf yields -1.
                if (previous != item) {
                    parent.selectedSwatch = item
                    val colors = parent.colors
                    adapter.notifyItemChanged(colors.indexOf(previous))
                }
                palette.setSelected(parent.itemSelectable)
                if (openDialog) {
                    val dialog = parent.dialog
                    // Any picker already open from this palette is dismissed, so only one is open
                    // at a time. The new dialog is stored at the end of this branch.
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    val context = palette.getContext()
                    val builder = ColorPickerBuilder()
                    builder.context = context
                    builder.recentColorSpKey = "recent_used_colors"
                    builder.initialColor = item.color
                    builder.recentColorSpKey = parent.getRecentColorSpKey()
                    builder.selectionAction = ColorSelectionAction(
                        previous, item, palette, parent, adapter, view
                    )
                    builder.captureCallback = CaptureLambda(18, view)
                    builder.viewCallback = ViewCallbackLambda(item, 13, parent)
                    val dialogView = com.bumptech.glide.d_2.R(context, R.layout.note_dialog_picker_board, null, 6)
                    val allColors = builder.colors()
                    val pickerBoard = dialogView.findViewById<ColorPickerView>(R.id.note_picker_board)
                    // The start color falls back in order: first the builder's initial color, then
                    // the last entry of the color list, and finally -1.
                    val startingColor = builder.initialColor
                        ?: allColors.lastOrNull() as Int?
                        ?: -1
                    pickerBoard.setColor(startingColor)
                    // Seven recent-color slots read from the end of the list; missing ones get a gray placeholder
                    val tailItems = mutableListOf<ColorItem>()
                    var tailSlot = 0
                    // For example, with colors [c0, c1, c2], the slots hold c2, c1 and c0,
                    // followed by four placeholders.
                    while (tailSlot < 7) {
                        val colorValue = allColors.getOrNull(allColors.lastIndex - tailSlot)
                        val entry = if (colorValue != null) {
                            ColorItem(colorValue)
                        } else {
                            ColorItem(-7829368, isPlaceholder = true)
                        }
                        tailItems.add(entry)
                        tailSlot++
                    }
                    val paletteRow = dialogView.findViewById<HorizontalColorPalette>(R.id.note_pickerview_recent_colors)
                    // The recent-colors row cannot hold a selection. Its clicks are routed to the
                    // picker board instead.
                    paletteRow.setItemSelectable(false)
                    paletteRow.setup(tailItems)
                    paletteRow.setOnColorClickedListener(
                        NoteCallbacks(
                            7, pickerBoard
                        )
                    )
                    pickerBoard.setOnColorChangedListener(
                        DispatchListener(
                            15, builder
                        )
                    )
                    // The dialog must be created before the cancel and confirm buttons are wired,
                    // because both listeners receive the created dialog.
                    val alertBuilder = AlertDialog.Builder(builder.context)
                    alertBuilder.setOnDismissListener(DismissHandler(2, builder))
                    alertBuilder.setView(dialogView)
                    val created = alertBuilder.create()
                    val cancelButton = dialogView.findViewById<Button>(R.id.note_pickerview_cancel)
                    cancelButton.setText(android.R.string.cancel)
                    cancelButton.setOnClickListener(
                        DialogClickListener(
                            builder, 10, created
                        )
                    )
                    val confirmButton = dialogView.findViewById<Button>(R.id.note_pickerview_ok)
                    confirmButton.setText(R.string.notes_ayuda_done)
                    confirmButton.setOnClickListener(
                        NoteActionClickListener(
                            builder, pickerBoard, created, 10
                        )
                    )
                    com.bumptech.glide.e_2.P(created)
                    // The dialog is kept on the palette so the next "more" click can dismiss it.
                    parent.dialog = created
                } else {
                    // For an ordinary swatch, the color is reported through the palette's
                    // listener. With no listener set, only the selection change above takes
                    // effect.
                    val listener = parent.getOnColorClickedListener()
                    if (listener == null) return
                    val colorValue = item.color
                    listener.invoke(ColorInfo(colorValue, false), true)
                }
            }
        }
    }
}
