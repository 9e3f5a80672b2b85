package app.util

import helper.ActivityResultHelper
import java.io.File

/** Makes a note's working directory (emptied) or a file in it (truncated) ready for writing. */
fun prepareFile(file: File, isDirectory: Boolean) =
    if (isDirectory) ActivityResultHelper.prepareDir(file, true) else ActivityResultHelper.prepareFile(file, false)
