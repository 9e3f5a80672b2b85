package app.audio

import kotlinx.coroutines.channels.SendChannel

/** The channel a page reply is handed back through (the composer's getImages/getAudios/isSummaryAvailable). */
typealias NoteRepository = SendChannel<Any?>
