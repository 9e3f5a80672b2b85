/*
 * Builds a bottom-anchored, non-cancelable summary dialog and asks the composer for the note text
 * excluding any summary. It sends that text to the summarization view model, while a type-0
 * ResultObserver updates the views from the model's state. show must run first, because it
 * inflates the layout and fills the view fields the observer reads. dismiss undoes this: it
 * removes the observer, clears the model input, unbinds from the service when connected, and nulls
 * every view and callback field. Three property aliases map other screens' callback names onto the
 * same two callbacks.
 */
package summary

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.journal.R
import com.motorola.journal.note.text.composer.EditTextComposer
import com.motorola.journal.view.LottieAnimationViewExt
import app.di.note.BaseNoteActivity
import ai.recognition.SummarizationViewModel
import app.journal.util.LogTags
class SummarizeTextDialog(
    val context: Context,
    val composer: EditTextComposer,
    val showResult: Boolean
) {
    var dialog: AlertDialog? = null
    var summaryText: TextView? = null
    var errorText: TextView? = null
    var errorIcon: ImageView? = null
    var errorContainer: LinearLayout? = null
    var progressView: View? = null
    var animationView: LottieAnimationViewExt? = null
    var statusText: TextView? = null
    var doneIcon: ImageView? = null
    var actionButton: LinearLayout? = null
    var copyIcon: ImageView? = null
    var closeButton: ImageButton? = null
    var retryButton: LinearLayout? = null
    var copyButton: LinearLayout? = null
    var contentView: View? = null
    /**
     * textCallback receives the summary text and a title. On failure with showResult, it receives
     * an empty string and null.
     */
    var textCallback: ((String, String?) -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    /**
     * Resolved on first use, so constructing the dialog does not fetch the view model. dismiss
     * also reads it, which resolves it there if show never ran.
     */
    val service by lazy {
        com.bumptech.glide.d_2.K().get(SummarizationViewModel::class, null, null) as SummarizationViewModel
    }
    /**
     * Guards against adding the same observer to service.state twice across repeated show calls.
     */
    var observing = false
    /**
     * Set by dismiss so that a composer reply arriving after the dialog has closed is dropped
     * instead of starting a summary.
     */
    private var dismissed = false
    var summary: String? = null
    val observer = ResultObserver(0, this)

    fun show() {
        dismissed = false
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_summary, null)

        dialog = AlertDialog.Builder(context).setView(view).create()
        val attr = dialog?.window
        attr?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        attr?.setGravity(Gravity.BOTTOM)

        summaryText = view.findViewById(R.id.summary_text)
        errorText = view.findViewById(R.id.error_text)
        errorIcon = view.findViewById(R.id.error_icon)
        errorContainer = view.findViewById(R.id.error_section_container)
        progressView = view.findViewById(R.id.progress_view)
        animationView = view.findViewById(R.id.animation_view)
        statusText = view.findViewById(R.id.progress_message)
        doneIcon = view.findViewById(R.id.doneImage)
        actionButton = view.findViewById(R.id.actionButton)
        copyIcon = view.findViewById(R.id.copyImage)
        closeButton = view.findViewById(R.id.btn_close)
        retryButton = view.findViewById(R.id.btn_retry)
        copyButton = view.findViewById(R.id.btn_copy)
        contentView = view.findViewById(R.id.content)

        // The action button starts disabled at 0.38 alpha. The observer enables it at full alpha
        // on success.
        actionButton?.isEnabled = false
        actionButton?.alpha = 0.38f
        actionButton?.isClickable = false
        retryButton?.isClickable = true
        copyButton?.isClickable = true

        // onCancel runs before dismiss because dismiss sets onCancel to null.
        closeButton?.setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }

        // Back presses and outside taps do not close the dialog, so the close button or the
        // observer's own dismiss are the only ways out.
        dialog?.setCancelable(false)

        // The dialog is shown only when the context is a BaseNoteActivity that is neither
        // finishing nor destroyed. Otherwise the case is logged, but the composer request below
        // still runs and a summary is still generated.
        val baseNote = context as? BaseNoteActivity
        if (baseNote == null ||
            baseNote.isFinishing || baseNote.isDestroyed
        ) {
            Log.d(
                LogTags.callerTag(),
                "Unable to show the SummarizeTextDialog due to stale context:$context"
            )
        } else {
            dialog?.show()
        }

        composer.callJs("getTextExcludingSummary") { text ->
            if (dismissed) return@callJs
            // A reply that is not a String gives a null summary, and an empty string is then sent
            // to the model.
            summary = text as? String
            service.inputText = summary ?: ""
            if (!observing) {
                // observeForever has no lifecycle owner, so the observer stays attached until
                // dismiss removes it.
                service.state.observeForever(observer)
                observing = true
            }
            service.generateResponse(summary ?: "")
        }
    }

    fun dismiss() {
        // Set first so a composer reply still pending is ignored.
        dismissed = true
        if (observing) {
            service.state.removeObserver(observer)
            observing = false
        }
        service.inputText = ""
        val model = service
        // Unbinding happens only while connected. Any exception from it is printed and swallowed
        // so the remaining cleanup still runs.
        if (model.connectionState == AIConnectionState.CONNECTED) {
            runCatching {
                model.summarizationModel.unbindFromService()
            }.exceptionOrNull()?.printStackTrace()
        }
        summaryText = null
        errorContainer = null
        errorText = null
        errorIcon = null
        progressView = null
        animationView = null
        statusText = null
        doneIcon = null
        actionButton = null
        copyIcon = null
        closeButton = null
        retryButton = null
        copyButton = null
        contentView = null
        textCallback = null
        onCancel = null
        // The AlertDialog is dismissed, and the field cleared, only while it is showing. An
        // IllegalArgumentException from dismissing is logged rather than thrown.
        try {
            val d = dialog
            if (d != null && d.isShowing) {
                d.dismiss()
                dialog = null
            }
        } catch (error: IllegalArgumentException) {
            Log.e(
                LogTags.callerTag(),
                "IllegalArgumentException caught ${error.localizedMessage} ${error.printStackTrace()}"
            )
        }
    }

    /* The text note's names for the callbacks. */

    var onSummaryDone: ((String, String?) -> Unit)?
        get() = textCallback
        set(value) {
            // Shares storage with onConfirm and textCallback, so setting any one of them replaces
            // the other two.
            textCallback = value
        }

    var onDismiss: (() -> Any?)?
        get() = onCancel
        set(value) {
            // The value is wrapped so onCancel discards its result. Reading the property back
            // therefore returns the wrapper, not the function that was set.
            onCancel = value?.let { { it() } }
        }

    /** The merged note's name for onSummaryDone. */
    var onConfirm: ((String, String?) -> Unit)?
        get() = textCallback
        set(value) {
            textCallback = value
        }
}
