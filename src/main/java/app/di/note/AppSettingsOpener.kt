/*
 * Serves as a no-argument callback bound to one activity and an action code fixed at construction.
 * invoke dispatches on that code, and the settings path first resolves a Context from the
 * activity, then wraps a package-scoped details intent in a one-element array for c_2.R0.
 */
package app.di.note

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.context.ContextHolder
import com.bumptech.glide.c_2

// Action 0 clears the activity's markers, any other action opens the app's system settings page.
class AppSettingsOpener(
    private val activity: BaseNoteActivity,
    private val action: Int
) : Function0<Unit> {

    private fun openAppSettings() {
        val context = context(activity)
        // The package URI carries this app's own package name, so the details screen opened is for
        // this app and no other.
        val uri: Uri = Uri.fromParts("package", context.packageName, null)
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(uri)
        val intentArray = arrayOf(intent)
        c_2.R0(context, null, true, intentArray)
    }

    // Resolves the Context held by or backing the given host object.
    private fun context(host: Any): Context {
        // The checks run in order, so a host that is both a ContextHolder and an Activity takes
        // the ContextHolder branch. A host of no listed type falls to the cast, which throws
        // ClassCastException when it is not a Context.
        return when (host) {
            is ContextHolder -> host.context
            is View -> host.context
            is androidx.fragment.app.Fragment -> host.requireContext()
            is Fragment -> host.context
            is Activity -> host
            else -> host as Context
        }
    }

    override fun invoke() {
        when (action) {
            0 -> activity.highlightMarkerIds.clear()
            else -> openAppSettings()
        }
    }
}
