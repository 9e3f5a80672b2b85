/*
 * Helpers for locating, naming and cleaning up note files. A header's extractedDir is the working
 * directory that relative paths resolve against, and realPath is its stored archive. Generated
 * names take the form prefix_yyyyMMdd_HHmmss_N, with N from 0 to 9999. The archive loader reads
 * the header.data entry as JSON. The directory getters fall back to internal storage when external
 * files storage is unavailable.
 */
package com.motorola.journal.note

import android.content.Context
import android.util.Log
import helper.ActivityResultHelper
import app.json.NoteGson
import org.koin.core.context.GlobalContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.ZipFile
import kotlin.random.Random

// Fixed-seed random for the numeric suffix of generated file names.
private val random = Random(13579)

fun Note.Header.resolvePath(relativePath: String): String =
    "$extractedDir${File.separator}$relativePath"

fun BaseNote.resolveNotePath(relativePath: String): String =
    header.resolvePath(relativePath)

fun Note.Header.deleteExtractedDir() {
    val dir = extractedDir
    if (dir != null) {
        File(dir).deleteRecursively()
    }
}

fun Note.Header.hasRealFile(): Boolean =
    !realPath.isNullOrEmpty() && File(realPath!!).exists()

/**
 * Loops until a name built without the type suffix is unused in dir. It only picks a name and
 * creates nothing on disk.
 */
fun createUniqueFile(header: Note.Header, dir: File): File {
    var file: File
    do {
        file = File(dir, buildFileName(header.type, false))
    } while (file.exists())
    return file
}

/**
 * Names made within the same second differ only by the random number, so two can collide, and the
 * callers retry while the file exists.
 */
fun buildFileName(type: NoteType, withSuffix: Boolean): String {
    val name = type.prefix + "_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_" +
        random.nextInt(0, 10000)
    return if (withSuffix) "$name.${type.suffix}" else name
}

/**
 * With overwrite true, the first generated name is returned even if that file already exists.
 */
fun Note.Header.createFileWithSuffix(dir: File, overwrite: Boolean): File {
    var file: File
    do {
        file = File(dir, buildFileName(type, true))
    } while (!overwrite && file.exists())
    return file
}

// Reads the header stored in a note archive; returns null if it cannot be read.
fun loadHeaderFromZip(path: String?): Note.Header? =
    runCatching {
        ZipFile(path).use { zip ->
            if (!File(path).exists()) {
                null
            } else {
                val header = NoteGson.gson().fromJson(
                    zip.getInputStream(zip.getEntry("header.data")).reader(Charsets.UTF_8),
                    Note.Header::class.java
                )
                // Replaces any realPath read from the JSON with the path actually opened, so the
                // header points at its own archive.
                header.realPath = path
                header
            }
        }
    }.onFailure {
        Log.e("NoteHeader", null, it)
    }.getOrNull()

/**
 * Uses internal files storage when external storage returns null, for example when it is not
 * mounted.
 */
fun getNotesDir(context: Context): File =
    context.getExternalFilesDir("Notes") ?: context.filesDir!!

fun getNotesDirectory(): File =
    getNotesDir(GlobalContext.get().get<Context>())

fun Note.Header.putAudioCount(count: Int) {
    installExtraIfNeed()
    // installExtraIfNeed runs first so that extra is non-null for the forced access.
    extra!!.addExtras("EXTRA_TEXT_AUDIO_COUNTS" to count)
}

fun Note.Header.putNoteText(text: String?) {
    installExtraIfNeed()
    extra!!.addExtras("EXTRA_TEXT_NOTE_TEXT" to text)
}

fun getThumbnailsDir(): File {
    val context = GlobalContext.get().get<Context>()
    return with(context) {
        getExternalFilesDir("Thumbnails") ?: filesDir
    }
}

fun Note.Header.exportTo(destinationPath: String) {
    ActivityResultHelper.copyDir(File(extractedDir!!), File(destinationPath))
}
