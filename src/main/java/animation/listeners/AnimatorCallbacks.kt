/*
 * A do-nothing animator callback: whichever variant is chosen, invoke returns without touching the
 * animator, and the two shared instances differ only in the variant number they carry.
 */
package animation.listeners

import android.animation.Animator
import kotlin.jvm.internal.Lambda

class AnimatorCallbacks_start(
    val variant: Int
) : Lambda<Unit>(1), Function1<Animator, Unit> {
    // Both variants ignore the animator
    override fun invoke(animator: Animator) {
        when (variant) {
            0 -> Unit
            else -> Unit
        }
    }

    companion object {
        @JvmField
        val plainInstance = AnimatorCallbacks_start(0)

        @JvmField
        val reverseInstance = AnimatorCallbacks_start(1)
    }
}
