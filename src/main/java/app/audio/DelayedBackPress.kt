/*
 * A coroutine body that waits three seconds, then triggers back navigation on the activity hosting
 * the editor.
 */
package app.audio

import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 延迟 3 秒后对宿主所在的 [DrawNoteActivity] 执行返回操作的协程。
 */
public final class DelayedBackPress(
    public final val host: NoteEditorHost
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Cancellation during this delay skips the back press. Afterwards, d_2.F's result must be
        // a DrawNoteActivity or the cast throws.
        delay(3000L)
        (d_2.F(host.context) as DrawNoteActivity).onBackPressed()
    }
}
