// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.textrecognition.model

import android.graphics.Bitmap

/** A text recognition request: the image, its rotation in degrees and the script to read. */
data class TextRecognitionParams(val bitmap: Bitmap, val rotation: Int, val language: TextRecognitionLanguage)
