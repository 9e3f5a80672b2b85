/*
 * Routes two-argument edit callbacks by kind onto a captured owner and data value. Kind 1 renames
 * a category: it writes the name, image id and modified time to the row with the captured item's
 * id, then requests a sync. Kinds 2 and 4 set the composer's text colour and copy the colour the
 * composer reports back into the captured style item. Kind 3 and every other kind append a summary
 * to the composer and, when a summary was requested, may adopt its title and then finish the
 * summary flow.
 */
package app.flow2

import android.content.ContentValues
import android.text.TextUtils
import android.util.Log
import app.audio.AudioRecordingController
import app.audio.TextStyleItem
import category.CategoryViewModel
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.R
import com.motorola.journal.manager.CategoryManagerActivity
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.setSummary
import com.motorola.journal.note.setTitle
import com.motorola.journal.note.text.TextNote
import com.motorola.journal.note.text.TextNoteActivity
import com.motorola.journal.note.text.composer.EditTextComposer
import com.motorola.journal.sync.SyncStateManager
import com.bumptech.glide.d_2
import app.journal.util.LogTags
import model.CategoryItem
import app.notes.widget.ColorInfo
import provider.CategoryTable
import app.journal.text.StyleMenuItem
import kotlin.jvm.internal.Lambda

// kind selects which captured callback this instance stands for
class NoteEditCallback(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
    @JvmField val data: Any?,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Kind 2 works on a TextNoteActivity and its StyleMenuItem, and any other kind works on an
     * AudioRecordingController and its TextStyleItem.
     */
    fun applyTextColor(textColor: ColorInfo) {
        when (kind) {
            2 -> {
                val activity = owner as TextNoteActivity
                // The style item receives the colour the composer reports back rather than the
                // input, so it shows what the composer actually holds.
                activity.composer.setTextColor(textColor.color)
                (data as StyleMenuItem).color = activity.composer.getTextColor()
            }

            else -> {
                val controller = owner as AudioRecordingController
                controller.composer.setTextColor(textColor.color)
                (data as TextStyleItem).color = controller.composer.getTextColor()
            }
        }
    }

    /**
     * Kind 3 targets a TextNoteActivity, and any other kind targets an AudioRecordingController
     * whose host activity carries the note. In both cases data must be a String, quoted as the
     * first script argument ahead of the summary.
     */
    fun addSummary(summary: String, summaryTitle: String?) {
        when (kind) {
            3 -> {
                // An empty summary inserts nothing, but a requested summary flow below still
                // finishes.
                if (summary.isNotEmpty()) {
                    (owner as TextNoteActivity).let { activity ->
                        activity.composer.runScript(
                            "addSummaryAtEnd",
                            arrayOf<Any?>(
                                EditTextComposer.quote(data as String),
                                EditTextComposer.quote(summary),
                            ),
                        )
                        // A title replaces the note's title only when a summary was requested and
                        // the title is non-empty, so a null or empty title keeps the current one.
                        if (activity.summaryRequested && summaryTitle != null && summaryTitle.isNotEmpty()) {
                            if (LogTags.isDebugBuild) {
                                Log.d(LogTags.callerTag(), "PayAttention Title: $summaryTitle from Summary")
                            }
                            // The title is set on the note header, the activity title and the
                            // title bar view so that all three stay in step.
                            with(activity.getNoteModel()) {
                                (note as TextNote?)?.header?.setTitle(summaryTitle)
                            }
                            activity.updateTitle(summaryTitle)
                            activity.titleBar?.titleView?.text = summaryTitle
                        }
                        // The summary is stored in the header whether or not a title was taken.
                        activity.getNoteModel().note?.header?.setSummary(summary)
                        activity.composer.runScript("scrollToEndOfLastSummary")
                    }
                }
                (owner as TextNoteActivity).let { activity ->
                    if (activity.summaryRequested) {
                        // When nothing was summarised, the activity's message is set to the
                        // audio-played string before finishing.
                        if (summary.isEmpty()) {
                            activity.messageRes = R.string.journal_audio_played
                        }
                        activity.finishSummary()
                    }
                }
            }

            else -> {
                if (summary.isNotEmpty()) {
                    (owner as AudioRecordingController).let { fragment ->
                        fragment.composer.runScript(
                            "addSummaryAtEnd",
                            arrayOf<Any?>(
                                EditTextComposer.quote(data as String),
                                EditTextComposer.quote(summary),
                            ),
                        )
                        val host = fragment.host
                        // This branch uses the same title rule as kind 3, but it reaches the note
                        // through the host activity and then marks that activity as unchanged.
                        if (fragment.summaryRequested && summaryTitle != null && summaryTitle.isNotEmpty()) {
                            if (LogTags.isDebugBuild) {
                                Log.d(LogTags.callerTag(), "PayAttention Title: $summaryTitle from Summary")
                            }
                            ((d_2.F(host) as MergedNotesActivity).getNoteModel().note as DrawNote?)
                                ?.header?.setTitle(summaryTitle)
                            (d_2.F(host) as DrawNoteActivity).updateTitle(summaryTitle)
                            (com.bumptech.glide.d_2.X(host.requireContext)!! as DrawNoteActivity)
                                .titleBar?.titleView?.text = summaryTitle
                            (d_2.F(host) as DrawNoteActivity).setChanged(false)
                        }
                        (d_2.F(host) as DrawNoteActivity).getNoteModel().note?.header?.setSummary(summary)
                        fragment.composer.runScript("scrollToEndOfLastSummary")
                    }
                }
                (owner as AudioRecordingController).let { fragment ->
                    if (fragment.summaryRequested) {
                        // An empty summary sets the audio-played message on the host activity
                        // instead of on the controller.
                        if (summary.isEmpty()) {
                            (d_2.F(fragment.host) as DrawNoteActivity).messageRes =
                                R.string.journal_audio_played
                        }
                        fragment.finishSummary()
                    }
                }
            }
        }
    }

    /**
     * Kinds 2 and 4 share applyTextColor, and kind 3 shares addSummary with every other kind. Each
     * branch casts its arguments and throws on a wrong type.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            1 -> {
                val name = p1 as String
                val imageId = (p2 as Number).toInt()
                val activity = owner as CategoryManagerActivity
                val viewModel = activity.viewModelLazy.value as CategoryViewModel
                val categoryId = (data as CategoryItem).id
                // An empty or null name skips both the update and the sync request, leaving the
                // category as it was.
                if (!TextUtils.isEmpty(name)) {
                    val values = ContentValues()
                    values.put("_name", name)
                    values.put("_image_id", imageId)
                    values.put("date_modify", System.currentTimeMillis())
                    // The row is matched by its id through a LIKE selection, with the id passed as
                    // a string argument.
                    val args = arrayOf(categoryId.toString())
                    // The sync request follows whether or not any row was updated.
                    viewModel.context.contentResolver.update(CategoryTable.CONTENT_URI, values, "_id LIKE ?", args)
                    (com.bumptech.glide.d_2.K().scopeRegistry.rootScope
                        .get(SyncStateManager::class, null, null) as SyncStateManager).requestSync(true)
                }
            }

            2 -> applyTextColor(p1 as ColorInfo)

            3 -> addSummary(p1 as String, p2 as String?)

            4 -> applyTextColor(p1 as ColorInfo)

            else -> addSummary(p1 as String, p2 as String?)
        }
    }

}
