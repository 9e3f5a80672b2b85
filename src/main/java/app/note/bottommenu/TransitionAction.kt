/*
 * Calls CoroutineUtils.updateContainer on the held container, and every case number leads to the
 * same call. The container is nullable in the constructor but must be non-null by the time invoke
 * runs, or the assertion throws.
 */
package app.note.bottommenu

import android.view.ViewGroup
import common.CoroutineUtils
import kotlin.jvm.internal.Lambda

class TransitionAction(
    private val container: ViewGroup?,
    private val case: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when(case) {
            0 -> {
                CoroutineUtils.updateContainer(container!!)
            }
            1 -> {
                CoroutineUtils.updateContainer(container!!)
            }
            2 -> {
                CoroutineUtils.updateContainer(container!!)
            }
            else -> {
                CoroutineUtils.updateContainer(container!!)
            }
        }
    }
}
