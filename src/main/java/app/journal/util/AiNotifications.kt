package app.journal.util

/** The AI progress notifications: the note screen a finished save notification opens. */
typealias AiNotifications = JournalNotifications
