package background

/** A note background (BackgroundConfig(false, 7) = the plain light paper). */
typealias BackgroundConfig = app.note.background.Paper
