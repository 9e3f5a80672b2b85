// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.cloudsdk.styletransfer.model

/** The style transfer request: both images as Base64 PNG. */
data class StyleTransferRequestBody(val source: String, val target: String)
