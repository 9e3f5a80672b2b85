package app.note.bottommenu

/** Which camera use a permission request was for, to explain a denial. */
enum class CameraRationale {
    quick_capture,
    photos,
    videos,
    scanner,
}
