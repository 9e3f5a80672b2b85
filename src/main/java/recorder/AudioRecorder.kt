/*
 * Gives AudioRecorderController the name AudioRecorder in the recorder package.
 */
package recorder

typealias AudioRecorder = app.note.audio.AudioRecorderController
