package transcribe

/** The merged note's offline transcription dialog. */
typealias OfflineTranscriber = transcribe.ui.OfflineAudioTranscribeDialog
