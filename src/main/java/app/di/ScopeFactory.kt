/*
 * Builds the parameter-driven scoped objects: kind 0 constructs a NoteStickyLayer and any other
 * kind a SyncConfig. Both are built from a NoteContainer and a DrawLayerParent taken from the
 * lookup parameters, and Koin calls invoke with the current Scope.
 */
package app.di

import app.di.config.SyncConfig
import app.di.sync.DrawLayerParent
import app.di.sync2.NoteStickyLayer
import com.motorola.journal.note.NoteContainer
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Scoped definitions built from the parameters (note container, draw layer parent):
 * [PAIR_FACTORY] creates a [NoteStickyLayer], [SYNC_FACTORY] a [SyncConfig].
 */
class ScopeFactory(@JvmField val kind: Int) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

    override fun invoke(receiver: Any?, parameters: Any?): Any {
        when (kind) {
            0 -> {
                receiver as Scope
                val parametersHolder = parameters as ParametersHolder
                // elementAt reads by position, so the container must be at index 0 and the parent
                // at index 1. A missing index or a value of the wrong type makes the lookup throw.
                val noteContainer = parametersHolder.elementAt(0, NoteContainer::class) as NoteContainer
                val parent = parametersHolder.elementAt(1, DrawLayerParent::class) as DrawLayerParent
                // Since the definition is scoped, only the first lookup's parameters in a scope
                // reach this call. Later lookups return the stored layer.
                return NoteStickyLayer(noteContainer, parent)
            }
            else -> {
                receiver as Scope
                val parametersHolder = parameters as ParametersHolder
                val noteContainer = parametersHolder.elementAt(0, NoteContainer::class) as NoteContainer
                val parent = parametersHolder.elementAt(1, DrawLayerParent::class) as DrawLayerParent
                return SyncConfig(noteContainer, parent)
            }
        }
    }

    companion object {
        @JvmField
        val PAIR_FACTORY = ScopeFactory(0)

        @JvmField
        val SYNC_FACTORY = ScopeFactory(1)
    }
}
