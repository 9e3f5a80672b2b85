/*
 * Lets code in the zoom package name app.draw.zoom.ZoomGestureHandler as ZoomState.
 */
package zoom

typealias ZoomState = app.draw.zoom.ZoomGestureHandler
