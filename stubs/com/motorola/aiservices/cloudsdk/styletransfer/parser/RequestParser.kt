// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.cloudsdk.styletransfer.parser

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.motorola.aiservices.cloudsdk.styletransfer.model.StyleTransferRequestBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.ByteArrayOutputStream

/** Encodes the images of a request as Base64 PNG and decodes the Base64 "image" of a reply. */
class RequestParser {

    fun getRequestBody(source: Bitmap, target: Bitmap): StyleTransferRequestBody =
        StyleTransferRequestBody(encode(source), encode(target))

    /** A reply that is not 2xx throws HttpException. */
    fun decodeResponse(response: Response<Any>): Bitmap {
        if (!response.isSuccessful) throw HttpException(response)
        val bytes = Base64.decode((response.body() as Map<*, *>)["image"] as String, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    private fun encode(bitmap: Bitmap): String {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
