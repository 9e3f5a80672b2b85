package common

import android.content.Context
import app.journal.util.ShareFilesJob
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Offers the files to other apps (the share chooser); images get the watermark when [watermark] is set. */
suspend fun sendFiles(files: List<File>, context: Context, watermark: Boolean) {
    coroutineScope(ShareFilesJob(files, context, watermark, null) as suspend CoroutineScope.() -> Any?)
}
