package app.util

import java.io.File

/** String helpers of the note files. */
object StringUtils {
    /** The file's name without directory and extension ("/dir/abc.zip" gives "abc"). */
    @JvmStatic
    fun toBaseName(path: String): String = File(path).nameWithoutExtension
}
