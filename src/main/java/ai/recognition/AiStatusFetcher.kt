/*
 * Reads the PKB model's status from the view model, printing any thrown exception's stack trace
 * and returning AiStatus.Unavailable instead.
 */
package ai.recognition

import com.motorola.aicore.sdk.model.AiStatus

class AiStatusFetcher(val manager: PkbViewModel) : () -> AiStatus {
    override fun invoke(): AiStatus {
        return runCatching {
            manager.pkbModel.status
        }.onFailure {
            it.printStackTrace()
        }.getOrDefault(AiStatus.Unavailable)
    }
}
