package app.di.storage

/**
 * Stroke prediction parameters of the developer settings (seek bars up to 20).
 */
class PredictionSettings(@JvmField val sampleCount: Int, @JvmField val judgeTap: Int) {
    companion object {
        @JvmField
        val defaults = PredictionSettings(5, 3)
    }
}
