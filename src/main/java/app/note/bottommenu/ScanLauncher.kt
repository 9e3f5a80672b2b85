/*
 * Owns the activity-result launchers for camera capture, document scan, slide scan and media
 * picking, and routes a requested source to the right one. launch decides for each source whether
 * a keyguard or camera-permission step comes first, and uses a ScanActionRunner action as the
 * follow-up. Construction registers each capture contract with a CaptureResultCallback and wraps
 * it in a TaskLambda that shares a file Ref with that callback, so the file recorded at launch is
 * the one turned into a Uri on result. Results reach scanCallback, taken from the callbacks passed
 * in.
 */
package app.note.bottommenu

import activity.result.TakePictureContract
import android.net.Uri
import app.actions.TaskLambda
import app.di.note.BaseNoteActivity
import app.di.note.LauncherHolder
import app.flow2.NoteCallbacks
import app.journal.util.SystemPropertiesReader
import contract.MediaContract
import helper.ActivityResultHelper
import java.io.File
import kotlin.jvm.internal.Ref

class ScanLauncher(activity: BaseNoteActivity, b: NoteCallbacks?) {
    val activity: BaseNoteActivity

    fun launch(from: ResendCallback) {
        when (from) {
            // Album waits on runAfterKeyguard with code 2; runner action 1 then does the
            // image-read permission check before picking.
            ResendCallback.Album -> activity.runAfterKeyguard(2, ScanActionRunner(this, 1))

            ResendCallback.Camera -> {
                val a = activity
                a.scanLauncher = this
                // The camera always goes through the camera-permission request, and on grant
                // runner action 2 fires cameraLauncher.
                a.requestCameraPermission(ResendCallback.Camera, ScanActionRunner(this, 2))
            }

            // Document and slide scans ask for camera permission only when isPrc is true; for
            // example, with isPrc false, launch(DocScan) calls docScanLauncher at once.
            ResendCallback.DocScan -> if (SystemPropertiesReader.isPrc) {
                val a = activity
                a.scanLauncher = this
                a.requestCameraPermission(ResendCallback.DocScan, ScanActionRunner(this, 3))
            } else {
                docScanLauncher.invoke()
            }

            ResendCallback.SlideScan -> if (SystemPropertiesReader.isPrc) {
                val a = activity
                a.scanLauncher = this
                a.requestCameraPermission(ResendCallback.SlideScan, ScanActionRunner(this, 4))
            } else {
                slideScanLauncher.invoke()
            }

            else -> {}
        }
    }

    val cameraLauncher: TaskLambda
    val docScanLauncher: TaskLambda
    val slideScanLauncher: TaskLambda

    val scanCallback: Function2<Uri?, ResendCallback?, Any?>?

    init {
        this.activity = activity
        scanCallback = b


        // Each capture kind repeats the same four steps: contract, restore file, register, wrap.
        // The destination path is read back from pendingState under that kind's key, so a path
        // stored there earlier is found again when the result arrives; with no saved string the
        // Ref starts null.
        val takePicture = TakePictureContract("android.media.action.IMAGE_CAPTURE", null)
        val destFile = Ref.ObjectRef<File>()
        val state = activity.pendingState
        val fileStr = state.getString("key_saved_bundle_take_picture")
        destFile.element = if (fileStr != null) File(fileStr) else null
        // Variant 2 makes the callback tag results as Camera; the document scan registration uses
        // 0 and the slide scan 1.
        val cameraResult = ActivityResultHelper.registerForResult(
            activity,
            takePicture,
            CaptureResultCallback(
                activity,
                "key_saved_bundle_take_picture",
                destFile,
                this,
                2
            )
        )
        cameraLauncher = TaskLambda(
            activity,
            "key_saved_bundle_take_picture", destFile, cameraResult
        )


        // Unlike the plain capture intent, the scan contracts name a specific camera package.
        val docScan = TakePictureContract("motorola.camera.intent.action.DOC_SCAN", "com.motorola.camera3")
        val destFile2 = Ref.ObjectRef<File>()
        val state2 = activity.pendingState
        val fileStr2 = state2.getString("key_saved_bundle_doc_scan")
        destFile2.element = if (fileStr2 != null) File(fileStr2) else null
        val docScanResult = ActivityResultHelper.registerForResult(
            activity,
            docScan,
            CaptureResultCallback(activity, "key_saved_bundle_doc_scan", destFile2, this, 0)
        )
        docScanLauncher = TaskLambda(activity, "key_saved_bundle_doc_scan", destFile2, docScanResult)



        val slideScan = TakePictureContract("motorola.camera.intent.action.SLIDE_SCAN", "com.motorola.camera3")
        val destFile3 = Ref.ObjectRef<File>()
        val state3 = activity.pendingState
        val fileStr3 = state3.getString("key_saved_bundle_slide_scan")
        destFile3.element = if (fileStr3 != null) File(fileStr3) else null
        val slideScanResult = ActivityResultHelper.registerForResult(
            activity,
            slideScan,
            CaptureResultCallback(
                activity,
                "key_saved_bundle_slide_scan",
                destFile3,
                this,
                1
            )
        )
        slideScanLauncher = TaskLambda(activity, "key_saved_bundle_slide_scan", destFile3, slideScanResult)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs after
     * the init block and activity is already assigned here.
     */
    val pickLauncher: LauncherHolder =
        LauncherHolder(
            ActivityResultHelper.registerForResult(
                activity, MediaContract(3),
                CallbackHelper(0, this)
            ), 1
        )
}
