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
import dispatch.HandlerDispatcher
import app.audio.TextStyleItem
import app.audio.AudioRecordingController
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import app.di.note.AccountSession
import util.SeekBarChangeListener
import app.journal.util.JournalLog
import metrics.MetricsObserver
import palette.PaletteColor
import palette.PaletteState
import popup.Side
import app.journal.text.FontSizeListener
import app.journal.text.StyleMenuItem
import session.AccountSessionProvider
import ui.showToast
import util.dpToPx
import app.journal.util.LogTags

/**
 * The value of kind picks one branch. target and extra must have the types that branch casts to.
 */
class ViewCallbackLambda(
    private val target: Any?,
    private val kind: Int,
    private val extra: Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val state = value as AccessorState
                val loadType = target as LoadType
                val pagingState = extra as PagingState
                val pendingRequests = state.pendingRequests
                // Update a pending request for this load type, or queue a new one
                val existing = pendingRequests.firstOrNull { it.loadType == loadType }
                var added = false
                if (existing != null) {
                    existing.pagingState = pagingState
                } else {
                    // blockStates is indexed by ordinal. State 3 queues non-refresh requests
                    // regardless of errors. State 1 and REFRESH queue only when no error is
                    // recorded.
                    val blockState = state.blockStates[loadType.ordinal]
                    if (blockState == 3 && loadType != LoadType.REFRESH) {
                        pendingRequests.addLast(PendingRequest(loadType, pagingState))
                    } else if (blockState == 1 || loadType == LoadType.REFRESH) {
                        val errors = state.errors
                        if (loadType == LoadType.REFRESH) {
                            // A refresh clears the first error slot before the check below.
                            errors[0] = null
                        }
                        if (errors[loadType.ordinal] == null) {
                            pendingRequests.addLast(PendingRequest(loadType, pagingState))
                            added = true
                        }
                    }
                }
                // True only when a new request was queued. Updating an existing request or queuing
                // under state 3 returns false.
                return added
            }
            4 -> invoke(value as Throwable?)
            5 -> {
                val bar = target as NoteActionBar
                val popup = bar.popupHelper
                // children.last() throws NoSuchElementException if the container has no children.
                popup.anchor = bar.containerEnd.children.last()
                bar.popupHelper.show(0, Side.LEFT, true, false, dpToPx(-8.0f, extra as Context))
            }
            6 -> onValueChanged((value as Number).toInt())
            7 -> {
                val language = value as AccountSession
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
                sheet.onImageSelected = null
                val connection = sheet.getViewModel()
                if (connection.connectionState == AIConnectionState.CONNECTED) {
                    // Unbind failures are printed and swallowed, so the dialog is still dismissed.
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
            15 -> {
                // False cancels the periodic upload work and flushes stats. True schedules it
                // instead.
                if (!(value as Boolean)) {
                    if (JournalLog.debuggable) {
                        Log.d(LogTags.callerTag(), "Metrics disabled, posting daily stats and cleaning up")
                    }
                    val context = target as Context
                    WorkManager.getInstance(context).cancelUniqueWork("periodic_metrics_upload_worker")
                    val stats = (extra as MetricsObserver).statsManager
                    if (stats != null) {
                        // flush runs in the stats' own scope, so this callback returns without
                        // waiting for it.
                        stats.scope.launch {
                            stats.flush(context)
                        }
                    }
                } else {
                    (extra as MetricsObserver).statsManager?.schedule(target as Context)
                }
            }
            16 -> invoke(value as Throwable?)
            else -> invoke(value as Throwable?)
        }
        // Every kind except 0 returns Unit.
        return Unit
    }

    fun onValueChanged(value: Int) {
        when (kind) {
            6 -> {
                // At 40 or more, the previous toast is cancelled first, so toasts replace each
                // other instead of stacking.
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
            10 -> {
                Log.d(LogTags.callerTag(), "Image caption received : $caption")
                val composer = (target as TextNoteActivity).composer
                // extra is passed as the first script argument, and the caption is quoted before
                // it is inserted.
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
                // Kind 14 appends the colour for each caption to the list held in extra.
                val ext = target as LottieAnimationViewExt
                (extra as MutableList<Int>).add(ext.colorFor(caption))
            }
        }
    }

    operator fun invoke(throwable: Throwable?) {
        when (kind) {
            4 -> {
                (target as CancellationSignal?)?.cancel()
                (extra as Job).cancel(null)
            }
            16 -> (target as HandlerDispatcher).handler.removeCallbacks(extra as Runnable)
            else -> (target as Mutex).unlock(extra)
        }
    }
}
