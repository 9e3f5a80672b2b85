package app.di.ai2

/** The kind of stylus the device has: none, a passive one, an active one, or one in writing mode. */
enum class StylusType {
    NONE,
    PASSIVE,
    ACTIVE,
    WRITING,
}

typealias StylusMode = StylusType
