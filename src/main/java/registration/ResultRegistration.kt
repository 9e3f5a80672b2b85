package registration

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

/** Registers an activity result callback on the note screen. */
object ResultRegistration {
    fun <I, O> register(activity: ComponentActivity, contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>): ActivityResultLauncher<I> =
        // The text layer is built when its view attaches: keyed registration, as helper.ActivityResultHelper.
        @Suppress("UNCHECKED_CAST")
        (helper.ActivityResultHelper.registerForResult(activity, contract, callback) as ActivityResultLauncher<I>)
}
