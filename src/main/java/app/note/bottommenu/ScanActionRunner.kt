/*
 * A no-argument action bound to a scan launcher, where the action number picks the work: 0 opens
 * the media picker, 2 the camera, 3 document scan, any other value slide scan, and 1 runs the
 * album path. The album path records the launcher and the album rationale on the activity and
 * checks the image-read permission. It then runs action 0 at once, shows a rationale, or asks for
 * the permission.
 */
package app.note.bottommenu

import android.app.Fragment
import android.content.Context
import android.view.View
import compat.PermissionUtils
import kotlin.jvm.internal.Lambda
import util.ContextHolder

class ScanActionRunner internal constructor(
    val launcher: ScanLauncher,
    val action: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> launcher.pickLauncher.invoke()
            1 -> {
                val activity = launcher.activity
                activity.scanLauncher = launcher

                val source = ResendCallback.Album
                val onGranted = ScanActionRunner(launcher, 0)
                activity.cameraAction = source.rationale
                // Resolve a Context from whatever kind of host the activity is
                val target: Any = activity
                // target is the activity itself, so the branch taken depends on which of these
                // types the activity class also is; otherwise the activity is used directly as the
                // Context.
                val context: Context = when (target) {
                    is ContextHolder -> {
                        target.context
                    }

                    is View -> {
                        target.context
                    }

                    is androidx.fragment.app.Fragment -> {
                        target.requireContext()
                    }

                    is Fragment -> {
                        target.context
                    }

                    else -> {
                        activity
                    }
                }
                // A result of 0 matches the platform's granted value; then action 0 opens the
                // picker at once.
                if (PermissionUtils.checkPermission(
                        context,
                        "android.permission.READ_MEDIA_IMAGES"
                    ) == 0
                ) {
                    onGranted.invoke()
                } else if (activity.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES")) {
                    // A rationale is shown only when the system reports one is due; otherwise the
                    // permission launcher asks directly.
                    activity.showCameraRationale(source)
                } else {
                    activity.permissionLauncher.launch("android.permission.READ_MEDIA_IMAGES", null)
                }
            }

            2 -> launcher.cameraLauncher.invoke()
            3 -> launcher.docScanLauncher.invoke()
            else -> launcher.slideScanLauncher.invoke()
        }
    }
}
