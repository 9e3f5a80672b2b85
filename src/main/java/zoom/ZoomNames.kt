package zoom

/* The merged note's text layer names for the page's zoom gesture handler. */

typealias ZoomState = app.draw.zoom.ZoomGestureHandler

typealias ZoomController = app.draw.zoom.ZoomGestureHandler
