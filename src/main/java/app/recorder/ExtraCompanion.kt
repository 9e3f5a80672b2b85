package app.recorder

/** OldAudioExtra's companion (its JSON keys are the class's constants). */
class ExtraCompanion
