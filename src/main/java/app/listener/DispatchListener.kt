/*
 * Lets this package refer to dispatch.DispatchListener by this name.
 */
package app.listener

typealias DispatchListener = dispatch.DispatchListener
