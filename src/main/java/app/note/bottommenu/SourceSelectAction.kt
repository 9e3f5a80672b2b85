/*
 * Maps a fixed case number to a capture source and passes it to the callback: 0 camera, 1 album, 2
 * slide scan, anything else document scan, a numbering unlike ScanActionRunner's.
 */
package app.note.bottommenu

import kotlin.jvm.internal.Lambda

class SourceSelectAction(
    private val case: Int,
    private val callback: Function1<ResendCallback, Unit>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when(case) {
            0 -> callback.invoke(ResendCallback.Camera)
            1 -> callback.invoke(ResendCallback.Album)
            2 -> callback.invoke(ResendCallback.SlideScan)
            else -> callback.invoke(ResendCallback.DocScan)
        }
    }
}
