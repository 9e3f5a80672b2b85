package app.doodle

/** The doodle editor under the names its parts use for it. */
typealias SegmentHost = DoodleEditorController

typealias ViewUtils = common.CoroutineUtils

/** The system-gesture lock item the doodle editor puts in the action bar. */
typealias ScanSourceItem = GestureLockItem

typealias BitmapSnapshot = DoodleBitmapInfo

/** The pen a new editor starts with, before its pen manager picks one. */
fun RendererStore(context: android.content.Context): BaseRenderer = FountainRenderer(context)
