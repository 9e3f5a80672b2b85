/*
 * Gives JsCallbackInvoker a second name in the editor package.
 */
package editor

typealias ResultCallback = app.audio.JsCallbackInvoker
