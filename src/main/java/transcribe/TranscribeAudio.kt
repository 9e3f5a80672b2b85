/*
 * Same dialog type as OfflineTranscriber, under the name TranscribeAudio.
 */
package transcribe

typealias TranscribeAudio = transcribe.ui.OfflineAudioTranscribeDialog
