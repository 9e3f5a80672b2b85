package app.di.note

import android.app.Application
import app.composer.pool.TextComposerView
import app.di.sync2.NoteStickyLayer
import com.motorola.journal.note.NoteRecordable
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import sync.SyncEngine

/**
 * The lazy Koin lookup behind an injected field: gets the type picked by kind from the scope.
 * The second argument is the qualifier, except for kind 18, where it produces the parameters.
 */
class ViewModelInitializer<T>(
    private val scope: Scope,
    private val second: Any?,
    private val kind: Int
) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val value: Any? = when (kind) {
            16 -> scope.get(SyncEngine::class, second as Qualifier?, null)
            17 -> scope.get(NoteRecordable::class, second as Qualifier?, null)
            18 -> scope.get(NoteStickyLayer::class, null, second as ParametersDefinition?)
            19 -> scope.get(TextComposerView::class, second as Qualifier?, null)
            23 -> scope.get(Application::class, second as Qualifier?, null)
            // 1, 6, 9 to 11 and 14: the category view model (7, 8, 12 and 13 are built but never read).
            else -> scope.get(NoteViewModel::class, second as Qualifier?, null)
        }
        return value as T
    }
}
