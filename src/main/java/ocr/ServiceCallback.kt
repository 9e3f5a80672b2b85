package ocr

import android.view.View
import androidx.lifecycle.Observer
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionLanguage
import com.motorola.journal.R
import com.motorola.journal.note.photo.OcrActivity

/**
 * OcrActivity's observers of the recognizer: kind 0 shows the text read from the image, kind 1
 * starts reading once the service is connected.
 */
class ServiceCallback(private val activity: OcrActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val text = value as String
                activity.recognizedText = text
                activity.ocrProgressView?.visibility = View.GONE
                activity.ocrResultView?.text = text.ifEmpty { activity.getString(R.string.ocr_failed_subject) }
            }
            else -> if (value == AIConnectionState.CONNECTED) {
                activity.applyLanguage(if (activity.isChineseMode) TextRecognitionLanguage.CHINESE else TextRecognitionLanguage.LATIN)
            }
        }
    }
}
