/*
 * Shows the sticky-adding error toast, using the Context returned by get(Context::class).
 */
package app.sticky

import android.content.Context
import com.motorola.journal.R

class ShowMessageRunnable : java.lang.Runnable {
    override fun run() {
        val context = com.bumptech.glide.d_2.K().get(Context::class, null, null) as Context
        ToastUtils.makeToast(context, R.string.error_adding_sticky).show()
    }
}
