package helper

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * File helpers of the note files (a note is a zip of its extracted directory), content URIs for
 * sharing, and activity-result registration.
 */
object ActivityResultHelper {
    /** A content URI of the app's FileProvider for the file. */
    @JvmStatic
    fun toContentUri(file: File, context: Context): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    @JvmStatic
    fun uriForFile(file: File, context: Context): Uri = toContentUri(file, context)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun registerForResult(
        activity: ComponentActivity,
        contract: ActivityResultContract<*, *>,
        callback: ActivityResultCallback<*>,
    ): ActivityResultLauncher<Any?> =
        // The note layers are built when their views attach, after the activity has started, so
        // they register on the activity's registry by key (which has no lifecycle window).
        activity.activityResultRegistry.register(
            "note_layer_rq#" + registrations.getAndIncrement(),
            contract as ActivityResultContract<Any?, Any?>,
            callback as ActivityResultCallback<Any?>,
        )

    private val registrations = java.util.concurrent.atomic.AtomicInteger()

    @JvmStatic
    fun runDelayed(view: View, delayMillis: Long, action: () -> Any?) {
        view.postDelayed({ action() }, delayMillis)
    }

    /** Makes the directory, emptied first when clear is set. */
    @JvmStatic
    fun prepareDir(dir: File, clear: Boolean) {
        if (clear && dir.exists()) {
            dir.deleteRecursively()
        }
        dir.mkdirs()
    }

    @JvmStatic
    fun mkdirs(dir: File, clear: Boolean) = prepareDir(dir, clear)

    /** Makes an empty file with its parent directories; an existing one is kept when append is set. */
    @JvmStatic
    fun prepareFile(file: File, append: Boolean) {
        file.parentFile?.mkdirs()
        if (!append) {
            file.delete()
        }
        file.createNewFile()
    }

    @JvmStatic
    fun prepareOutputFile(file: File, append: Boolean) = prepareFile(file, append)

    @JvmStatic
    fun isEmptyFile(file: File): Boolean = !file.exists() || file.length() == 0L

    /** Zips the directory's files (paths relative to it) into the destination file. */
    @JvmStatic
    fun copyDir(sourceDir: File, destination: File) {
        destination.parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(destination)).use { zip ->
            sourceDir.walkTopDown().filter { it.isFile }.forEach { file ->
                zip.putNextEntry(ZipEntry(file.relativeTo(sourceDir).invariantSeparatorsPath))
                FileInputStream(file).use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
    }

    /** Unzips the note file into the directory at destinationDir. */
    @JvmStatic
    fun copyFile(source: File, destinationDir: String) {
        val root = File(destinationDir)
        root.mkdirs()
        ZipInputStream(FileInputStream(source)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val target = File(root, entry.name)
                if (!target.canonicalFile.startsWith(root.canonicalFile)) {
                    entry = zip.nextEntry
                    continue
                }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    FileOutputStream(target).use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }
}
