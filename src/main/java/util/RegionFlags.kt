package util

import app.journal.util.SystemPropertiesReader

/** Regions where the AI summary is not offered (PRC builds). */
object RegionFlags {
    @JvmStatic
    val restricted: Boolean get() = SystemPropertiesReader.isPrc
}
