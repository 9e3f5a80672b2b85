package ai.recognition

/** An AI model's state as the app acts on it (AiModelManager: 1 offers the download, 2 a toast). */
enum class TranscriptionStatus {
    AVAILABLE,
    UNINSTALLED,
    DOWNLOADING,
    NOT_SUPPORTED,
}
