package app.boot

import android.content.Context
import com.motorola.journal.settings.PreBootCompletedReceiver

/**
 * Suspend function that disables the launcher.
 */
suspend fun PreBootCompletedReceiver.preBootTaskCoroutine(context: Context) {
    // Declared as an extension so it can reach the receiver's disableLauncher; the context passes
    // through unchanged.
    disableLauncher(context)
}
