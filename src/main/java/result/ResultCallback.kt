package result

import androidx.activity.result.ActivityResultCallback

/** An activity result callback whose handler is called onResult. */
fun interface ResultCallback<T> : ActivityResultCallback<T> {
    fun onResult(result: T)

    override fun onActivityResult(result: T) = onResult(result)
}
