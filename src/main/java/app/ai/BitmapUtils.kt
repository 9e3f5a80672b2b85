package app.ai

import app.ext.applyColorPalette
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import app.drawable.MfaSession
import app.note.background.Paper
import auth.SessionHolder
import com.google.crypto.tink.subtle.Bytes
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Reader
import java.io.StringReader
import http.HttpResponse
import http.LoginResult
import java.nio.ByteBuffer
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Static helpers the app calls under this name: resources by name, bitmap files and sizes, the
 * default paper, notifications, a keystream step, and Lenovo ID reply parsing.
 */
object BitmapUtils {
    /** A resource of this app looked up by type and name (0 when there is none). */
    @JvmStatic
    fun getResourceId(context: Context, type: String, name: String): Int =
        context.resources.getIdentifier(name, type, context.packageName)

    @JvmStatic
    fun getResId(context: Context, type: String, name: String): Int = getResourceId(context, type, name)

    @JvmStatic
    fun getIdentifier(context: Context, type: String, name: String): Int = getResourceId(context, type, name)

    /** Writes the bitmap, as PNG when the file name ends in .png and as JPEG otherwise. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File?) {
        if (file == null) return
        val format = if (file.name.endsWith(".png", ignoreCase = true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        FileOutputStream(file).use { bitmap.compress(format, 100, it) }
    }

    @JvmStatic
    fun saveToFile(bitmap: Bitmap, file: File?) = saveBitmap(bitmap, file)

    /** Saves into dir/name; the file, or null when writing failed. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, dir: String, name: String, recycle: Boolean): File? {
        val file = File(dir, name)
        return try {
            file.parentFile?.mkdirs()
            saveBitmap(bitmap, file)
            file
        } catch (e: IOException) {
            Log.w("BitmapUtils", "save failed: $file", e)
            null
        } finally {
            if (recycle) bitmap.recycle()
        }
    }

    @JvmStatic
    fun scaleToHeight(bitmap: Bitmap, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.width * height / bitmap.height), height, true)

    /** The top of the bitmap, at most height pixels. */
    @JvmStatic
    fun cropToHeight(bitmap: Bitmap, height: Int): Bitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, Math.min(height, bitmap.height))

    /** The bitmap without its empty (fully transparent) bottom rows, keeping margin pixels below the content. */
    @JvmStatic
    fun cropBitmap(bitmap: Bitmap, margin: Int): Bitmap {
        var bottom = bitmap.height
        val row = IntArray(bitmap.width)
        while (bottom > 0) {
            bitmap.getPixels(row, 0, bitmap.width, 0, bottom - 1, bitmap.width, 1)
            if (row.any { it ushr 24 != 0 }) break
            bottom--
        }
        return cropToHeight(bitmap, Math.max(1, bottom + margin))
    }

    /** The largest width and height of this aspect ratio inside maxWidth x maxHeight, into out. */
    @JvmStatic
    fun fitSize(ratio: Float, maxWidth: Int, maxHeight: Int, out: IntArray) {
        if (ratio >= maxWidth.toFloat() / maxHeight) {
            out[0] = maxWidth
            out[1] = (maxWidth / ratio).toInt()
        } else {
            out[0] = (maxHeight * ratio).toInt()
            out[1] = maxHeight
        }
    }

    /** A plain paper, dark in night mode. */
    @JvmStatic
    fun defaultPaper(context: Context): Paper =
        Paper(dark = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)

    @JvmStatic
    fun defaultBackground(context: Context): Paper = defaultPaper(context)

    @JvmStatic
    fun load(context: Context): Paper = defaultPaper(context)

    @JvmStatic
    fun cancelNotification(context: Context, id: Int) = NotificationManagerCompat.from(context).cancel(id)

    @JvmStatic
    fun clearNotifications(context: Context) = NotificationManagerCompat.from(context).cancelAll()

    /** output = input XOR keystream over length bytes. */
    @JvmStatic
    fun applyKeystream(output: ByteBuffer, input: ByteBuffer, keystream: ByteBuffer, length: Int) =
        Bytes.xor(output, input, keystream, length)

    /** The Code element of a Lenovo ID error reply, or null. */
    @JvmStatic
    fun parseErrorCode(reader: Reader): String? = firstText(reader, "Code")

    @JvmStatic
    fun readErrorCode(reader: Reader): String? = parseErrorCode(reader)

    /** A service ticket reply as "value:ttl" (TicketInfo's Value and TTL), or USS-C0200. */
    @JvmStatic
    fun parseResponse(reader: Reader): String {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(reader)
        var value: String? = null
        var ttl: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                when {
                    parser.name.equals("Value", ignoreCase = true) -> value = parser.nextText()
                    parser.name.equals("TTL", ignoreCase = true) -> ttl = parser.nextText()
                }
            }
            event = parser.next()
        }
        return if (value != null && ttl != null) "$value:$ttl" else "USS-C0200"
    }

    /**
     * A sign-in reply (TgtData) as "ticket:ttl:userid:username". A reply that asks for the second
     * step keeps its codes (MfaSession.preMfaCode, SessionHolder.preTgtCode and .tgt) and gives null.
     */
    @JvmStatic
    fun readBody(response: HttpResponse): String? {
        val values = elements(response)
        val session = SessionHolder.current()
        session.tgt = values["pretgtcode"]
        if (values["pretgtcode"] != null) {
            session.preTgtCode = values["pretgtcode"]
            MfaSession.get().preMfaCode = values["premfacode"]
            return null
        }
        val ticket = values["value"] ?: return null
        return "$ticket:${values["ttl"]}:${values["userid"]}:${values["username"]}"
    }

    @JvmStatic
    fun parseLoginResponse(response: HttpResponse): String? = readBody(response)

    /** A third-party sign-in reply: the ticket and the account it belongs to. */
    @JvmStatic
    fun parseLoginResult(response: HttpResponse): LoginResult {
        val values = elements(response)
        return LoginResult().apply {
            tgt = values["value"]
            ttl = values["ttl"]
            userId = values["userid"]
            email = values["username"]
            screenName = values["screenname"]
            profileImageUrl = values["profileimageurl"]
        }
    }

    /** A failed third-party sign-in: its error code and what the reply tells of the account. */
    @JvmStatic
    fun parseErrorResult(response: HttpResponse): LoginResult {
        val values = elements(response)
        return LoginResult().apply {
            errorCode = values["code"]
            email = values["username"]
            screenName = values["screenname"]
            profileImageUrl = values["profileimageurl"]
        }
    }

    /** The texts of a reply's elements by lower-case name (the first of each name). */
    private fun elements(response: HttpResponse): Map<String, String> {
        val values = HashMap<String, String>()
        try {
            val parser = XmlPullParserFactory.newInstance().newPullParser()
            parser.setInput(StringReader(response.getBody().orEmpty()))
            var event = parser.eventType
            var name: String? = null
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> name = parser.name.lowercase()
                    XmlPullParser.TEXT -> if (name != null && parser.text.isNotBlank()) values.putIfAbsent(name, parser.text.trim())
                    XmlPullParser.END_TAG -> name = null
                }
                event = parser.next()
            }
        } catch (e: Exception) {
            Log.w("BitmapUtils", "unreadable Lenovo ID reply", e)
        }
        return values
    }

    /** The text colour swatches of the style panels: the pen palette. */
    @JvmStatic
    fun setNightMode(palette: com.motorola.journal.note.widget.HorizontalColorPalette, night: Boolean) {
        palette.applyColorPalette(night)
    }

    private fun firstText(reader: Reader, tag: String): String? {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(reader)
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && parser.name.equals(tag, ignoreCase = true)) {
                return parser.nextText()
            }
            event = parser.next()
        }
        return null
    }
}
