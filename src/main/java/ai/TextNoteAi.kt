package ai

/* The text note's names for the AI view models and checks. */

typealias LiveTranscriber = ai.recognition.LiveTranscriptionViewModel

typealias TranscriptionEngine = ai.recognition.OfflineTranscribeViewModel

typealias OcrEngine = ai.recognition.AiAvailabilityChecker
