/*
 * Lets this package refer to sync.SyncConfig under its own package name.
 */
package app.di.config

typealias SyncConfig = sync.SyncConfig
