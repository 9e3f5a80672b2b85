package util

import app.journal.util.JournalNotifications
import app.journal.util.SystemPropertiesReader

/* The merged note's names for the AI progress notifications and the region check. */

typealias NotificationBuilders = JournalNotifications

object DeviceInfo {
    /** AI features that need the network service are off in the restricted (PRC) region. */
    val isRestricted: Boolean
        get() = SystemPropertiesReader.isPrc
}
