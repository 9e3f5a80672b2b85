/*
 * Serves many view, dialog and sync callbacks from one function object. kind is fixed at
 * construction and picks the branch, while target and extra are cast to whatever that branch
 * expects. invoke either handles a value inline or routes it to one of four helper methods, which
 * switch on kind again; invoke always returns Unit. A kind paired with the wrong target or extra
 * types fails with ClassCastException at the cast.
 */
package app.flow2

import ai.recognition.ImageCaptionData
import android.content.Context
import android.os.CancellationSignal
import android.util.Log
import android.widget.EditText
import androidx.core.view.children
import androidx.work.WorkManager
import di.lazy.ImageCaptionOptionsDialog
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.journal.note.InputLimitHandler
import com.motorola.journal.note.GuideDialogs
import com.motorola.journal.note.NoteActionBar
import com.motorola.journal.note.text.TextNoteActivity
import com.motorola.journal.note.text.composer.EditTextComposer
import com.motorola.journal.note.widget.HorizontalColorPalette
import com.motorola.journal.view.LottieAnimationViewExt
import androidx.appcompat.app.AlertDialog
import app.audio.TextStyleItem
import app.audio.AudioRecordingController
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import app.di.note.AccountSession
import util.SeekBarChangeListener
import app.journal.util.JournalLog
import palette.PaletteColor
import palette.PaletteState
import app.journal.text.FontSizeListener
import app.journal.text.StyleMenuItem
import session.AccountSessionProvider
import ui.showToast
import app.journal.util.LogTags

class ViewCallbackLambda(
    private val target: Any?,
    private val kind: Int,
    private val extra: Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Kinds 4 and 16, and any unlisted kind, end in the Throwable overload, which ignores
            // the throwable itself.
            4 -> invoke(value as Throwable?)
            6 -> onValueChanged((value as Number).toInt())
            7 -> {
                val language = value as AccountSession
                // The session is stored globally before the callback fires; a null
                // onLanguageSelected skips the callback but keeps the stored session.
                AccountSessionProvider.language = language
                (target as GuideDialogs).onLanguageSelected?.invoke(extra as AlertDialog)
            }
            8 -> {
                val result = value as ImageCaptionData
                // onImageSelected (the caption) runs only on success, but the cleanup below runs
                // for every result.
                if (result.isSuccess) {
                    (target as ImageCaptionOptionsDialog).onImageSelected?.invoke(result.result)
                }
                val sheet = target as ImageCaptionOptionsDialog
                // Clearing onImageSelected stops any later result from reaching the caption
                // callback.
                sheet.onImageSelected = null
                val connection = sheet.getViewModel()
                // Unbinding is tried only while connected. runCatching turns a failure into a
                // printed stack trace, so the dialog below is still dismissed.
                if (connection.connectionState == AIConnectionState.CONNECTED) {
                    runCatching { connection.imageCaptionModel.unbindFromService() }
                        .exceptionOrNull()
                        ?.printStackTrace()
                }
                (extra as AlertDialog).dismiss()
            }
            9 -> bindSeekBarListener(value as SeekBarChangeListener)
            10 -> insertCaption(value as String)
            11 -> bindSeekBarListener(value as SeekBarChangeListener)
            12 -> insertCaption(value as String)
            13 -> onValueChanged((value as Number).toInt())
            14 -> insertCaption(value as String)
            16 -> invoke(value as Throwable?)
            else -> invoke(value as Throwable?)
        }
        return Unit
    }

    fun onValueChanged(value: Int) {
        // Kind 6 shows a toast only at 40 or above and cancels the previous toast first, so toasts
        // do not queue up. Kind 13 stores the colour in the palette state and reports it as
        // clicked.
        when (kind) {
            6 -> {
                if (value >= 40) {
                    val owner = target as InputLimitHandler
                    owner.toast?.cancel()
                    val context = (extra as EditText).context
                    owner.toast = showToast(context, 2131886221)
                }
            }
            else -> {
                (target as PaletteState).selectedColor = value
                (extra as HorizontalColorPalette).onColorClickedListener?.invoke(
                    PaletteColor(value, true),
                    true,
                )
            }
        }
    }

    fun bindSeekBarListener(listener: SeekBarChangeListener) {
        when (kind) {
            // Kinds 9 and 11 differ only in the host types and the FontSizeListener mode, 0 or 1.
            9 -> listener.onProgressChanged = FontSizeListener(target as TextNoteActivity, listener, extra as StyleMenuItem, 0)
            else -> listener.onProgressChanged = FontSizeListener(target as AudioRecordingController, listener, extra as TextStyleItem, 1)
        }
    }

    fun insertCaption(caption: String) {
        when (kind) {
            // Kinds 10 and 12 pass extra and the quoted caption to the composer's
            // insertCaptionForImage script; the two kinds differ only in the host type.
            10 -> {
                Log.d(LogTags.callerTag(), "Image caption received : $caption")
                val composer = (target as TextNoteActivity).composer
                composer.invokeScript(
                    "insertCaptionForImage",
                    arrayOf<Any?>(extra as String, EditTextComposer.quote(caption)),
                )
            }
            12 -> {
                Log.d(LogTags.callerTag(), "Image caption received : $caption")
                val fragment = target as AudioRecordingController
                val composer = fragment.composer
                composer.invokeScript(
                    "insertCaptionForImage",
                    arrayOf<Any?>(extra as String, EditTextComposer.quote(caption)),
                )
            }
            else -> {
                // Kind 14 appends the colour for the string to the list held in extra, so repeated
                // calls add one entry each.
                val ext = target as LottieAnimationViewExt
                (extra as MutableList<Int>).add(ext.colorFor(caption))
            }
        }
    }

    operator fun invoke(throwable: Throwable?) {
        // Kind 4 cancels the optional CancellationSignal and then the job. Other kinds unlock the
        // mutex with extra as the owner, and kotlinx Mutex throws IllegalStateException if it is
        // not held by that owner.
        when (kind) {
            4 -> {
                (target as CancellationSignal?)?.cancel()
                (extra as Job).cancel(null)
            }
            else -> (target as Mutex).unlock(extra)
        }
    }
}
