package ai

/* The merged note's text layer (AudioRecordingController) names for the AI classes and checks. */

typealias AiAvailability = ai.recognition.TranscriptionStatus

typealias AiUseCase = ai.recognition.ModelUseCase

typealias AiSupport = ai.recognition.AiAvailabilityChecker

typealias LiveRecognizer = ai.recognition.LiveTranscriptionViewModel

typealias TranscriptionConfig = ai.recognition.OfflineTranscribeViewModel
