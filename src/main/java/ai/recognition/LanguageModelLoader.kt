/*
 * Reads the view model's language, then runs a TranscribeAudioLambda built from the view model,
 * the File and that language on Dispatchers.IO. The call suspends until that block finishes.
 */
package ai.recognition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class LanguageModelLoader(
    private val modelPath: OfflineTranscribeViewModel,
    private val languageManager: File,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = modelPath
        val baseDir = languageManager
        val language = viewModel.language
        val dispatcher = Dispatchers.IO
        val block = TranscribeAudioLambda(viewModel, baseDir, language, null)
        withContext(dispatcher, block as suspend CoroutineScope.() -> Any?)
    }
}
