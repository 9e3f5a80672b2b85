package app.note.audio

/** The state of an AudioRecorderController (its statePath records each change). */
enum class RecordingState {
    IDLE,
    RECORDING,
    RECORDING_PAUSED,
    PLAYING,
}
