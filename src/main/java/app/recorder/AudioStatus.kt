package app.recorder

/** Where an AudioRecorder is in its recording. */
enum class AudioStatus {
    STATUS_NOT_STARTED,
    STATUS_STARTED,
    STATUS_PAUSED,
    STATUS_STOPPED,
}
