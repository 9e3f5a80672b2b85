package app.note.bottommenu

/** Where a picture for the note comes from (the capture sources of the bottom menu). */
enum class ResendCallback(
    /** The rationale shown when the camera permission needed for this source is denied. */
    val rationale: CameraRationale,
) {
    Camera(CameraRationale.photos),
    Album(CameraRationale.photos),
    SlideScan(CameraRationale.scanner),
    DocScan(CameraRationale.scanner),
}
