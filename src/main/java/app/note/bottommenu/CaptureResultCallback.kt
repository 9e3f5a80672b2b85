/*
 * Handles the boolean outcome of a capture activity for one source. Each variant first drops its
 * saved-state key from the activity's pendingState. Then, on success with a destination file
 * present, it turns the file into a content Uri and passes it to the launcher's scanCallback,
 * tagged by variant: 0 document scan, 1 slide scan, anything else camera. The file comes through a
 * Ref shared with the launching side, so it reads the path that side recorded.
 */
package app.note.bottommenu

import android.net.Uri
import app.di.note.BaseNoteActivity
import helper.ActivityResultHelper
import java.io.File
import kotlin.jvm.internal.Ref
import result.ResultCallback

internal class CaptureResultCallback(
    activity: BaseNoteActivity,
    stateKey: String,
    destFile: Ref.ObjectRef<File>,
    launcher: ScanLauncher,
    variant: Int
) : ResultCallback<Boolean> {
    private val activity: BaseNoteActivity
    private val launcher: ScanLauncher
    private val stateKey: String
    private val destFile: Ref.ObjectRef<File>
    private val variant: Int

    init {
        this.activity = activity
        this.launcher = launcher
        this.stateKey = stateKey
        this.destFile = destFile
        this.variant = variant
    }

    override fun onResult(result: Boolean) {
        when (variant) {
            0 -> {
                // The key is removed before result is checked, so a cancelled or failed capture
                // also forgets the stored file path.
                activity.pendingState.remove(stateKey)
                if (result) {
                    val f = destFile.element
                    if (f != null) {
                        val uri: Uri = ActivityResultHelper.toContentUri(f, activity)
                        // scanCallback is asserted non-null, so the launcher must have been given
                        // a callbacks object or this throws.
                        launcher.scanCallback!!.invoke(uri, ResendCallback.DocScan)
                    }
                }
            }

            1 -> {
                activity.pendingState.remove(stateKey)
                if (result) {
                    val f = destFile.element
                    if (f != null) {
                        val uri = ActivityResultHelper.toContentUri(f, activity)
                        launcher.scanCallback!!.invoke(uri, ResendCallback.SlideScan)
                    }
                }
            }

            else -> {
                activity.pendingState.remove(stateKey)
                if (result) {
                    val f = destFile.element
                    if (f != null) {
                        val uri = ActivityResultHelper.toContentUri(f, activity)
                        launcher.scanCallback!!.invoke(uri, ResendCallback.Camera)
                    }
                }
            }
        }
    }
}
