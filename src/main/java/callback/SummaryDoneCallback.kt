/*
 * Lets callers use NoteEditCallback under the name SummaryDoneCallback.
 */
package callback

typealias SummaryDoneCallback = app.flow2.NoteEditCallback
