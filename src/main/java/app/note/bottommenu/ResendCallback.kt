package app.note.bottommenu

/** Where a picture for the note comes from (the capture sources of the bottom menu). */
enum class ResendCallback(
    /** The rationale shown when the camera permission needed for this source is denied. */
    val rationale: CameraRationale,
) {
    Camera(CameraRationale.photos),
    Album(CameraRationale.photos),
    SlideScan(CameraRationale.scanner),
    DocScan(CameraRationale.scanner);

    /** The source's number as image stickies store it ("fm"): its place in the menu, 0 (Camera) to 3 (DocScan). */
    @JvmField
    val code: Int = ordinal

    /** The same number (ImageSticky's name for it). */
    @JvmField
    val id: Int = code
}
