package zoom

/* The merged note's text layer names for the page's zoom gesture handler (ZoomState: ZoomState.kt). */

typealias ZoomController = app.draw.zoom.ZoomGestureHandler
