/*
 * SyncConfig is another name for sync.SyncConfig and adds no members.
 */
package app.sync

typealias SyncConfig = sync.SyncConfig
