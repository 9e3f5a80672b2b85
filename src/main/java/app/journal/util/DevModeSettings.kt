/*
 * Exposes isDevMode, whose reads and writes go through the ContentSettingValue delegate. The
 * delegate is given the Settings.Global class, the Application's content resolver and a fixed key.
 */
package app.journal.util

import android.app.Application
import android.content.ContentResolver
import android.provider.Settings
import com.bumptech.glide.d_2

object DevModeSettings {

    /**
     * Resolved once when the object first loads, so the Application must already be registered in
     * the root scope by then.
     */
    private val contentResolver: ContentResolver =
        (d_2.K().scopeRegistry.rootScope
            .get(Application::class, null, null) as Application)
            .contentResolver

    var isDevMode: Boolean by ContentSettingValue(
        Settings.Global::class.java,
        contentResolver,
        "moto_note_dev_mode",
        false,
        null,
        true
    )
}
