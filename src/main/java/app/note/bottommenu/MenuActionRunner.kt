/*
 * Packs several deferred actions into one zero-argument function chosen by variant: 0 and 1 color
 * and bind a menu item's view, 2 opens an image viewer, 3 launches a composer refresh, and any
 * other value resolves an instance by lookup and returns it.
 */
package app.note.bottommenu

import android.content.ComponentCallbacks
import android.view.View
import androidx.cardview.widget.CardView
import app.actions.AppScope
import app.audio.ComposerCallback2
import app.audio.ComposerRefresh
import com.motorola.journal.note.menu.BottomMenuContainer
import com.motorola.journal.note.menu.TextNoteBottomMenuContainer
import com.motorola.journal.note.text.TextEditorListener
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The types of owner, first and second depend on variant; each branch casts them and throws
 * ClassCastException on a mismatch.
 */
internal class MenuActionRunner(
    private val owner: Any,
    private val first: Any?,
    private val second: Any?,
    private val variant: Int
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        return when (variant) {
            // Side-effect variants return Unit, so every call yields a value.
            0, 1, 2, 3 -> {
                invokeCallback()
                Unit
            }
            // Resolves from the Koin scope of the owner component with the optional qualifier and
            // parameter builder, and returns the result.
            4 -> {
                val callbacks = owner as ComponentCallbacks
                val qualifier = first as Qualifier?
                val parameters = second as Function0<*>?
                callbacks.getKoinScope().get(c5.a_2::class, qualifier, parameters as ParametersDefinition?)
            }
            else -> {
                // Here owner must be a Class, passed on as a KClass with the qualifier and
                // parameters.
                val clazz = owner as Class<*>
                val qualifier = first as Qualifier?
                val parameters = second as Function0<*>?
                com.bumptech.glide.d_2.K().get<Any?>(clazz.kotlin, qualifier, parameters as ParametersDefinition?)
            }
        }
    }

    /**
     * Any variant other than 0, 1 and 2 takes the composer branch.
     */
    fun invokeCallback() {
        when (variant) {
            0 -> {
                val container = owner as BottomMenuContainer
                val menuItem = first as MenuItemListener
                val view = second as View
                // A CardView takes the container color through setCardBackgroundColor, other views
                // as a plain background; the item is bound afterwards.
                if (view is CardView) {
                    view.setCardBackgroundColor(container.backgroundColor)
                } else {
                    view.setBackgroundColor(container.backgroundColor)
                }
                menuItem.bindView(view)
            }
            1 -> {
                val container = owner as TextNoteBottomMenuContainer
                val menuItem = first as MenuItemListener
                val view = second as View
                if (view is CardView) {
                    view.setCardBackgroundColor(container.backgroundColor)
                } else {
                    view.setBackgroundColor(container.backgroundColor)
                }
                menuItem.bindView(view)
            }
            2 -> {
                val listener = owner as TextEditorListener
                listener.showImageViewer(first as String, second as String)
            }
            else -> {
                val callback = owner as ComposerCallback2
                val relativePath = first as String
                val absolutePath = second as String
                val composer = callback.composer
                // The refresh is launched in the scope tied to the composer, which must be a View
                // for the cast to succeed.
                AppScope.scopeOf(composer as android.view.View).launch(block = ComposerRefresh(composer, null))
            }
        }
    }
}
