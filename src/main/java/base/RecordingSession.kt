/*
 * Gives the attention recording state a second name in the base package.
 */
package base

typealias RecordingSession = app.di.note.AttentionRecordingState
