package app.audio

/**
 * The merged note's image caption dialog, third option: the image leaves the text layer, as the
 * text note's does (kind 0 from the caption dialog, 1 from the plain image dialog).
 */
class InsertTextAction(
    private val controller: AudioRecordingController,
    private val relativePath: String,
    kind: Int,
) : () -> Unit {
    override fun invoke() = controller.getEditComposer().m(relativePath)
}
