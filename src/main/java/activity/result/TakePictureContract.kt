package activity.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import helper.ActivityResultHelper
import java.io.File

/**
 * Takes a picture into the given file with a camera intent ([action], sent to [packageName] when
 * set); the result is true when the camera returned RESULT_OK.
 */
class TakePictureContract(
    private val action: String,
    private val packageName: String?,
) : androidx.activity.result.contract.ActivityResultContract<Any?, Boolean>() {
    override fun createIntent(context: Context, input: Any?): Intent =
        Intent(action).apply {
            packageName?.let { setPackage(it) }
            putExtra(MediaStore.EXTRA_OUTPUT, ActivityResultHelper.toContentUri(input as File, context))
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
