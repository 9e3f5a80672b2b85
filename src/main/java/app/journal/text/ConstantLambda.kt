package app.journal.text

import ai.recognition.LiveTranscriptionViewModel
import com.bumptech.glide.AccountApi

class ConstantLambda(private val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> Unit
            else -> AccountApi.koin().rootScope.resolve(
                qualifier                     = null,
                clazz                         = LiveTranscriptionViewModel::class,
                parameters                    = null,
            ) as LiveTranscriptionViewModel
        }
    }

    companion object {
        val NO_OP = ConstantLambda(0)
        val SERVICE_LOOKUP = ConstantLambda(1)
    }
}
