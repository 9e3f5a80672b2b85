/*
 * Polls the StylusManager for the current stylus and passes it to the AboutFragment, waiting 500
 * ms before the first read and between reads, until the fragment has no context.
 */
package app.about

import app.di.ai2.StylusInfo2 as StylusInfo
import app.di.ai2.StylusManager
import com.bumptech.glide.d_2
import kotlinx.coroutines.delay
import com.motorola.journal.settings.fragment.AboutFragment
import kotlinx.coroutines.CoroutineScope

// Refreshes the stylus info every 500 ms for as long as the fragment is attached.
class AboutRefreshCoroutine(private val fragment: AboutFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val about = fragment
        // A null context at entry ends the coroutine before any delay or update.
        if (about.context == null) return Unit
        delay(500L)
        while (true) {
            val stylusManager = (d_2.K().get(StylusManager::class, null, null)) as StylusManager
            val stylus: StylusInfo = stylusManager.getStylus()
            fragment.updateStylusInfo(stylus)
            // The context is checked after each update, so the loop ends on the pass after the
            // fragment loses its context.
            if (fragment.context == null) return Unit
            delay(500L)
        }
    }
}
