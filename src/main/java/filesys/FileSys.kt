package filesys

import java.io.File

/** Deletes the file, or the directory with everything in it. */
fun deleteDir(dir: File): Boolean = dir.deleteRecursively()
