package com.motorola.journal.sync

import android.net.Uri

/** The AI insight note's thumbnail: the image shrunk to a JPEG thumbnail (ImageCompressor). */
fun resizeThumbnail(uri: Uri): ByteArray? = ImageCompressor.compress(uri)
