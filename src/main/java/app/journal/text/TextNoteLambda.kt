/*
 * Turns menu selections, colour-picker events and popup dismissals into activity updates, choosing
 * behaviour by a fixed kind. invoke casts its single argument to the type the kind expects and
 * dispatches to one of three handlers. The background picker opened by kind 4 wires kinds 2 and 3
 * and TextNoteCallback kind 0 into its pick, preview and dismiss events.
 */
package app.journal.text

import app.ai.BitmapUtils
import app.note.background.BackgroundStyle
import app.note.background.ColourPickerDialog
import app.note.background.Paper
import app.note.bottommenu.MenuSelectableItem
import com.motorola.journal.note.text.TextNote
import com.motorola.journal.note.text.TextNoteActivity

/**
 * Flattened lambdas from [TextNoteActivity], split by [kind].
 */
class TextNoteLambda(
    private val activity: TextNoteActivity,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * Ignores the selected item; only the kind matters. Kinds other than 0, 1 and 4 do nothing
     * here.
     */
    fun onMenuItemSelected(item: MenuSelectableItem) {
        when (kind) {
            0 -> activity.composer.t("undo")
            1 -> activity.composer.t("redo")
            4 -> {
                activity.hideKeyboardAndBlur()
                // Starts the picker on the header's current background, or on the default
                // background when none is set, and offers every BackgroundStyle constant.
                val dialog =
                    ColourPickerDialog(
                        activity,
                        (activity.note as TextNote).header.background
                            ?: BitmapUtils.defaultBackground(activity),
                        BackgroundStyle::class.java.enumConstants.toList(),
                        true,
                    ).apply {
                        onPick = TextNoteLambda(activity, 2)
                        onPreview = TextNoteLambda(activity, 3)
                        onDismissed = TextNoteCallback(activity, 0)
                    }
                dialog.showDialog()
            }
        }
    }

    fun onBackgroundPicked(paper: Paper) {
        when (kind) {
            2 -> {
                (activity.note as TextNote).header.background = paper
                activity.applyPaperTheme(paper)
                // The note is marked edited only when the picked paper differs from noteBackground
                // and the note has content, so picking on an empty note leaves it unedited.
                if (paper != activity.noteBackground && !activity.viewModel.isNoteEmpty()) {
                    (activity.viewModel as TextNoteViewModel).setEdited(true)
                }
            }
            else -> {
                // A preview only restyles the activity and never writes the paper to the header,
                // so dismissing the picker can restore the stored background.
                activity.applyPaperTheme(paper)
                activity.composer.o()
            }
        }
    }

    fun onPopupDismissed(z: Boolean) {
        when (kind) {
            5 -> {
                activity.bottomMenu.handleToggle(true)
            }
            else -> {
                // The transcriber and summary service are cleared for every kind except 5, even
                // when the note is not an audio note.
                activity.transcriber = null
                activity.summaryService = null
                if (activity.isAudioNote) {
                    // themeResId is overwritten only when the flag is false, and only for audio
                    // notes.
                    if (!z) activity.themeResId = 2131886166
                    activity.releaseRecordingState()
                }
            }
        }
    }

    /**
     * The argument must match the kind: MenuSelectableItem for 0, 1 and 4, Paper for 2 and 3, and
     * Boolean for all others. Any mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0, 1, 4 -> onMenuItemSelected(p1 as MenuSelectableItem)
            2, 3 -> onBackgroundPicked(p1 as Paper)
            else -> onPopupDismissed(p1 as Boolean)
        }
    }
}
