/*
 * Produces a no-argument callback whose result depends on a fixed kind. Kind 0 yields Unit. Any
 * other kind fetches the LiveTranscriptionViewModel from Koin's root scope, which requires Koin to
 * be started. Two shared preset instances cover both cases.
 */
package app.journal.text

import ai.recognition.LiveTranscriptionViewModel
import org.koin.core.context.GlobalContext

class ConstantLambda(private val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> Unit
            else -> GlobalContext.get().scopeRegistry.rootScope.get(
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
