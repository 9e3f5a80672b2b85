// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.core.extensions

import android.content.Intent
import android.content.pm.PackageManager

/** True when some installed service answers the intent. */
fun PackageManager.isServiceIntentCallable(intent: Intent): Boolean =
    queryIntentServices(intent, 0).isNotEmpty()
