package ai.recognition

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.textrecognition.TextRecognitionModel
import com.motorola.aiservices.sdk.textrecognition.callback.TextRecognitionCallback

/**
 * The text recognition (OCR) view model of OcrActivity: it binds the recognition service and
 * publishes the connection state and the text read from the image.
 */
class LiveTranscriber(@JvmField val service: TextRecognitionModel) : ViewModel(), TextRecognitionCallback {
    @JvmField
    val connectionState = MutableLiveData<AIConnectionState>()

    @JvmField
    val resultData = MutableLiveData<String>()

    override fun onBindResult(result: AIConnectionState) {
        connectionState.postValue(result)
    }

    override fun onTextRecognitionResult(text: String) {
        resultData.postValue(text)
    }
}
