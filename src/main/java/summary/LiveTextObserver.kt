/*
 * Names ResultObserver LiveTextObserver; TextLayerObserver is the same type.
 */
package summary

typealias LiveTextObserver = ResultObserver
