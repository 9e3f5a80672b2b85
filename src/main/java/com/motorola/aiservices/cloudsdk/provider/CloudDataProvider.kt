/*
 * Reads one cloud URL string from a content provider and returns null when the query yields no
 * cursor.
 */
package com.motorola.aiservices.cloudsdk.provider

import android.content.Context
import android.net.Uri

internal class CloudDataProvider(private val context: Context) {

    fun getCloudUrl() : String? {
        var cloudUrl : String? = null
        val uri = Uri.parse(MODEL_STATUS_URI)
        context.contentResolver.query(uri, null, null, null, null)?.use {
            it.moveToNext()
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the
            // cloud_url column, so that case ends in an exception rather than a null result.
            cloudUrl = it.getString(it.getColumnIndexOrThrow(CLOUD_URL_COLUMN_NAME))
        }

        return cloudUrl
    }

    companion object {
        private const val MODEL_STATUS_URI = "content://com.motorola.aiservices.cloudprovider/cloud_url"
        private const val CLOUD_URL_COLUMN_NAME = "cloud_url"
    }
}
