package app.di.sync

import com.motorola.journal.note.FrameSizeChange
import common.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

/** Gives the page the size it needs for the note, then hands that size to every layer. */
class FrameSizeWaiter(
    private val group: DrawLayerParentImpl,
    private val width: Int,
    private val height: Int,
    private val oldWidth: Int,
    private val oldHeight: Int,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        group.setMargins(width, height, oldWidth, oldHeight)
        CoroutineUtils.dispatch(group, FrameSizeChange(width, height, 0, height - oldHeight))
    }
}

/** The page buttons of a draw note: 0 scrolls a screen up, 1 a screen down, 2 adds a page. */
class PageButtonClickListener(private val group: DrawLayerParentImpl, private val kind: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        val step = group.layerOwner.frameHeight.toFloat()
        when (kind) {
            0 -> group.zoomController.translateBy(0f, step, true)
            1 -> group.zoomController.translateBy(0f, -step, true)
            else -> group.updateFrameSize(2, true, group.viewHeight + group.layerOwner.frameHeight)
        }
        group.updatePageButtons()
    }
}
