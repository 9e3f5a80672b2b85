/*
 * Declares the app's tunable switches and numbers as top-level properties delegated to
 * CoroutineUtils.preference, each given two default arguments and a settings key, and exposes some
 * of them through the FeatureFlags object. Because the properties are delegated, every read,
 * including each accessor call in FeatureFlags, goes through the delegate again rather than
 * through a cached copy. The prediction sample count and judge-tap defaults come from
 * PredictionSettings.defaults, which is read once into a private field when the file's properties
 * initialize.
 */
package app.di.note

import common.CoroutineUtils
import app.di.storage.PredictionSettings
import app.journal.util.SystemPropertiesReader

/**
 * Only this file sees it, and sampleCount and judgeTap are read from it once, when their delegates
 * are created.
 */
private val storage = PredictionSettings.defaults

/**
 * Each flag passes two defaults and a key string to CoroutineUtils.preference, and in most lines
 * the two defaults match.
 */
val LR_PREDICTION_ENABLED by CoroutineUtils.preference(true, true, "settings_instant_note_lr_prediction_enabled")
val LR_PREDICTION_SAMPLE by CoroutineUtils.preference(storage.sampleCount, storage.sampleCount, "settings_instant_note_prediction_params_sample")
/**
 * Flags not wrapped by FeatureFlags are still public top-level properties and are read directly by
 * name.
 */
val LR_PREDICTION_BOOST by CoroutineUtils.preference(1, 1, "settings_instant_note_prediction_params_boost")
val LR_PREDICTION_JUDGE_TAP by CoroutineUtils.preference(storage.judgeTap, storage.judgeTap, "settings_instant_note_prediction_judge_tap")
val LR_DDA_ENABLED by CoroutineUtils.preference(true, true, "settings_instant_note_lr_dda_enabled")
val LR_PREDICTION_DEBUG_ENABLED by CoroutineUtils.preference(false, false, "settings_instant_note_lr_prediction_debug_enabled")
val LR_DDA_DEBUG_ENABLED by CoroutineUtils.preference(false, false, "settings_instant_note_lr_dda_debug_enabled")
val PALM_REJECT_DEBUG_ENABLED by CoroutineUtils.preference(false, false, "settings_palm_reject_debug_enabled")
val DELAY_TO_COMMIT_TO_BG by CoroutineUtils.preference(500, 500, "settings_draw_delay_commit_to_bg")
val DELAY_TO_WAIT_BG_COMMIT by CoroutineUtils.preference(150, 150, "settings_draw_delay_to_wait_bg_commit")
val HISTORY_ENABLED by CoroutineUtils.preference(false, false, "settings_history_enabled")
val PALM_HISTORY_RETROSPECT_PERIOD by CoroutineUtils.preference(500, 500, "settings_draw_palm_retrospect_period")
val USE_AVERAGE_PRESSURE by CoroutineUtils.preference(false, false, "settings_use_average_pressure_enabled")
val DELTA_DRAW_DEBUG_ENABLED by CoroutineUtils.preference(false, false, "settings_delta_draw_debug_log_enabled")
val DELTA_DRAW_ENABLED by CoroutineUtils.preference(false, false, "settings_delta_draw_enabled")
val DELTA_FULL_COUNT by CoroutineUtils.preference(100, 100, "settings_delta_draw_count")
val DELTA_DRAW_OVERLAY_COUNT by CoroutineUtils.preference(10, 10, "settings_delta_draw_overlay_count")
/**
 * This flag and HW_TABLE_DEBUG_ENABLE are the only ones whose two default arguments differ, false
 * then true.
 */
val AUTO_SHAPE_DEBUG_ENABLED by CoroutineUtils.preference(false, true, "settings_auto_shape_debug_enabled")
val AUTO_SHAPE_PAUSE_DELAY by CoroutineUtils.preference(700, 700, "settings_auto_shape_pause_delay")
val HW_TABLE_DEBUG_ENABLE by CoroutineUtils.preference(false, true, "settings_hw_table_debug_enabled")
val HW_TABLE_RECOGNIZE_DELAY by CoroutineUtils.preference(1000, 1000, "settings_hw_table_recognize_delay")

val TEXT_SUMMARIZATION_ENABLED by CoroutineUtils.preference(true, true, "text_summarization_enabled")

val IMAGE_CAPTIONING_ENABLED by CoroutineUtils.preference(false, false, "image_captioning_enabled")

val LIVE_TRANSCRIPTION_CONTEXT_LENGTH by CoroutineUtils.preference(1, 1, "context_length")

val AUDIO_IN_TEXT_NOTE by CoroutineUtils.preference(true, true, "audio_in_text_note")

val LIVE_TRANSCRIPTION_ENABLED by CoroutineUtils.preference(false, false, "live_transcription_enabled")

val LIVE_TRANSCRIPTION_VIEW_MODEL_DEBUG_ENABLED by CoroutineUtils.preference(false, false, "settings_live_transcription_view_model_debug_enabled")
val OLED_TIMER_FOR_PASSIVE_STYLUS by CoroutineUtils.preference(false, false, "oled_timer")

val OFFLINE_TRANSCRIPTION_ENABLED by CoroutineUtils.preference(true, true, "offline_transcription_enabled")
val SUPPORT_SHAREFILE by CoroutineUtils.preference(false, false, "support_share")

val PRINT_ENABLED by CoroutineUtils.preference(false, false, "print_enabled")
val NIGHT_MODE_SUPPORTED by CoroutineUtils.preference(true, true, "night_mode_supported")
val TEXT_ASSIST_ENABLED by CoroutineUtils.preference(false, false, "text_assist_enabled")

/**
 * The flags above as the app's files ask for them. The consent dialogs (cta) belong to PRC builds.
 */
object FeatureFlags {
    // @JvmStatic lets Java callers write FeatureFlags.isLiveTranscriptionEnabled() instead of
    // going through FeatureFlags.INSTANCE.
    @JvmStatic
    fun isLiveTranscriptionEnabled() = LIVE_TRANSCRIPTION_ENABLED

    @JvmStatic
    fun isLiveTranscriptionViewModelDebugEnabled() = LIVE_TRANSCRIPTION_VIEW_MODEL_DEBUG_ENABLED

    @JvmStatic
    fun isOfflineTranscriptionEnabled() = OFFLINE_TRANSCRIPTION_ENABLED

    @JvmStatic
    fun isTextSummarizationEnabled() = TEXT_SUMMARIZATION_ENABLED

    @JvmStatic
    fun isImageCaptioningEnabled() = IMAGE_CAPTIONING_ENABLED

    @JvmStatic
    fun isSupportShare() = SUPPORT_SHAREFILE

    // Returns the context_length flag, default 1, under a name without the live transcription
    // prefix.
    @JvmStatic
    fun getContextLength() = LIVE_TRANSCRIPTION_CONTEXT_LENGTH

    @JvmStatic
    fun isPrintEnabled() = PRINT_ENABLED

    @JvmStatic
    fun isNightModeSupported() = NIGHT_MODE_SUPPORTED

    // The three properties below lack @JvmStatic, so Java reaches them through getters on
    // FeatureFlags.INSTANCE, while Kotlin reads them like fields.
    val lrDdaDebugEnabled: Boolean
        get() = LR_DDA_DEBUG_ENABLED

    val isTextAssistEnabled: Boolean
        get() = TEXT_ASSIST_ENABLED

    // Comes from SystemPropertiesReader.isPrc, not from a preference, so no settings key can
    // switch it.
    val ctaEnabled: Boolean
        get() = SystemPropertiesReader.isPrc
}
