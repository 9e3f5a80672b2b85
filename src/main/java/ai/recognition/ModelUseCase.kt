package ai.recognition

/** The AI features whose model the app checks and downloads (ordinals as AiModelManager reads them). */
enum class ModelUseCase {
    USE_CASE_NONE,
    USE_CASE_TEXT_SUMMARIZATION,
    USE_CASE_IMAGE_CAPTION,
    USE_CASE_LAT,
    USE_CASE_OFFLINE_TRANSCRIBE,
}
