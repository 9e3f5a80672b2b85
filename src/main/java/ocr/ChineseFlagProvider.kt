package ocr

import java.util.Locale

/** Whether OCR reads Chinese first: the device language is Chinese. */
class ChineseFlagProvider : () -> Boolean {
    override fun invoke(): Boolean = Locale.getDefault().language == Locale.CHINESE.language

    companion object {
        @JvmField
        val INSTANCE = ChineseFlagProvider()
    }
}
