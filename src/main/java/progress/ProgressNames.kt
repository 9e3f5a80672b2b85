package progress

/** CaptureLambda kind 19: the zoom percent label, updated on each scale change. */
typealias ProgressIndicator = app.draw.zoom.ZoomPercentController

/** CaptureLambda kind 20: the zoom gesture handler, whose pending actions run when its animation ends. */
typealias ProgressAnimator = app.draw.zoom.ZoomGestureHandler
