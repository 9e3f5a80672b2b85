package app.note.bottommenu

/** Where an action-bar item stays: at the start, always shown, shown if room, or in the overflow. */
enum class LockPolicy {
    Never,
    Always,
    IfRoom,
    Start,
}
