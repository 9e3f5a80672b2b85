/*
 * Asks Koin's global container for the LiveTranscriptionViewModel on each invocation; the provider
 * has no state, so INSTANCE is shared.
 */
package textnote

import ai.recognition.LiveTranscriptionViewModel
import org.koin.core.context.GlobalContext

/** The text note's live transcriber: Koin's LiveTranscriptionViewModel. */
class LiveTranscriberProvider : () -> Any {
    override fun invoke(): Any = GlobalContext.get().get<LiveTranscriptionViewModel>()

    companion object {
        @JvmField
        val INSTANCE = LiveTranscriberProvider()
    }
}
