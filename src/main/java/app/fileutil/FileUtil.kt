package app.fileutil

import helper.ActivityResultHelper
import java.io.File

/** Makes sure the directory (isDir) or the file and its directory exist. */
fun ensureFile(file: File, isDir: Boolean) {
    if (isDir) {
        ActivityResultHelper.mkdirs(file, false)
    } else {
        file.parentFile?.mkdirs()
        if (!file.exists()) file.createNewFile()
    }
}
