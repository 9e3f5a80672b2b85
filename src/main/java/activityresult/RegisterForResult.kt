package activityresult

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

/** registerForActivityResult on the activity (DrawContainer's tutorial launcher). */
fun <I, O> registerForResult(
    activity: ComponentActivity,
    contract: ActivityResultContract<I, O>,
    callback: ActivityResultCallback<O>,
): ActivityResultLauncher<I> = activity.registerForActivityResult(contract, callback)
