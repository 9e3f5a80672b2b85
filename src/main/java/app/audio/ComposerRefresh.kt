package app.audio

import com.motorola.journal.note.text.composer.EditComposer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** After the merged note's image caption dialog: the text layer's composer is redrawn and takes the focus back. */
class ComposerRefresh(private val composer: EditComposer, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        composer.invalidate()
        composer.restoreFocus()
    }
}
