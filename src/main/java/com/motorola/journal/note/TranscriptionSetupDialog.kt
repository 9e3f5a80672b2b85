/*
 * Lets code refer to GuideDialogs by the name TranscriptionSetupDialog.
 */
package com.motorola.journal.note

typealias TranscriptionSetupDialog = GuideDialogs
