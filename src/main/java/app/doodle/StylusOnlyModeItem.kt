/*
 * Toggles stylus-only mode, which is kept in a boolean preference. The mode counts as on only
 * while the stylus is ACTIVE and the preference holds true. onChanged hears that state once at
 * construction and again after each selection, and each selection flips the preference.
 */
package app.doodle

import com.motorola.journal.R
import app.boot.AppPrefs
import app.di.ai2.StylusManager
import app.di.ai2.StylusMode
import app.ext.boolean
import app.note.bottommenu.LockPolicy
import app.note.bottommenu.MenuSelectableItem

class StylusOnlyModeItem(private val onChanged: (Boolean) -> Unit) : MenuSelectableItem() {
    override val presenter: LockPolicy = LockPolicy.Never

    private val toggleState = with(AppPrefs.prefs){
        boolean( "sp_key_stylus_only_mode", true, true, null)
    }

    override val label: String = "Stylus only mode"

    override val titleRes: Int
        get() = if (!isStylusOnlyEnabled) R.string.con_accept_stylus
        else R.string.con_disable_stylus


    /**
     * This block must stay below toggleState, because initializers run in declaration order and
     * isStylusOnlyEnabled reads it; isVisible takes the stylus mode from construction time.
     */
    init {
        isVisible = stylus().mode == StylusMode.ACTIVE
        onChanged(isStylusOnlyEnabled)
    }

    override val layoutId: Int = 1008

    override fun onItemSelected(item: MenuSelectableItem) {
        // When the stylus is not ACTIVE the preference still flips, but onChanged receives false.
        toggleState.value = !toggleState.value
        onChanged(isStylusOnlyEnabled)
    }

    val isStylusOnlyEnabled: Boolean
        get() {
            return stylus().mode == StylusMode.ACTIVE && toggleState.value
        }

    fun isActive(): Boolean = isStylusOnlyEnabled

    private fun stylus(): StylusManager = com.bumptech.glide.d_2.K().get()

    override fun perform() {
        super.perform()
        toggleState.observe()
    }
}
