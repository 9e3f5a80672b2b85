package app.recorder

/** How an audio translation task ended, as its pending listeners are told (OldAudioExtra.recycle). */
enum class ListenerState {
    CANCELED,
}
