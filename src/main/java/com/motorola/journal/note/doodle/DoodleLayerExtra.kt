/*
 * Holds the state of a doodle layer: a doodle file path, a temporary doodle path, and a bitmap
 * file path with its placement rectangle. It round-trips these through a JSONObject. The JSON
 * constructor reads the same keys that onSaveToJson writes, so the two must change together.
 * Blankness is judged from the files on disk, not from the fields alone.
 */
package com.motorola.journal.note.doodle

import android.graphics.RectF
import com.bumptech.glide.d_2
import com.motorola.journal.note.Extra
import com.motorola.journal.note.NoteStateBase
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class DoodleLayerExtra : Extra {
    var doodlePath: String
    var bitmapFilePath: String
    var rectF: RectF

    private var tempDoodlePath: String

    /**
     * The rect is copied into a new RectF, so later changes to the caller's object don't move this
     * extra's rect. A null rect leaves it at 0,0,0,0, which isEmpty reports as empty.
     */
    constructor(tempDoodlePath: String, doodlePath: String, bitmapFilePath: String, rectF: RectF?) {
        this.tempDoodlePath = tempDoodlePath
        this.doodlePath = doodlePath
        this.bitmapFilePath = bitmapFilePath
        this.rectF = RectF()
        rectF?.let {
            this.rectF.set(it)
        }
    }

    /**
     * optString turns a missing key into an empty string, and a missing rect object gives null, so
     * partial JSON still builds an extra.
     */
    constructor(json: JSONObject) : this(
        json.optString(TEMP_DOODLE_PATH),
        json.optString(DOODLE_PATH),
        json.optString(BITMAP_FILE_PATH),
        parseRect(json)
    )

    constructor() : this("", "", "", null)

    override fun addToHistory(): Boolean {
        return true
    }

    override fun getOwnerLayer() = 2

    override fun isBlank(): Boolean {
        // The extra is blank when no doodle file exists and either the bitmap file is missing or
        // its rect is empty. For example, a bitmap on disk with rect 10,10,10,50 has zero width,
        // so with no doodle file the extra is blank.
        return !File(doodlePath).exists() && (!File(bitmapFilePath).exists() || rectF.isEmpty)
    }

    @Throws(JSONException::class)
    override fun onSaveToJson(json: JSONObject, info: NoteStateBase) {
        json.put(BITMAP_FILE_PATH, bitmapFilePath)
        val rectJson = JSONObject()
        rectJson.put("l", this.rectF.left)
        rectJson.put("t", this.rectF.top)
        rectJson.put("r", this.rectF.right)
        rectJson.put("b", this.rectF.bottom)
        json.put(BITMAP_RECT, rectJson)
        json.put(DOODLE_PATH, doodlePath)
        json.put(TEMP_DOODLE_PATH, tempDoodlePath)
    }

    override fun toJson(target: NoteStateBase): JSONObject {
        d_2.n0()
        throw NullPointerException()
    }

    override fun recycle(dir: String) {
    }

    override fun viewPortTransform(f: Float, i: Int, i2: Int) {
    }

    val isDoodleFileExist: Boolean
        get() = File(doodlePath).exists()

    private val isIInkFileNotExist: Boolean
        get() = !File(doodlePath).exists()

    companion object {
        const val BITMAP_FILE_PATH = "fpath"
        const val BITMAP_RECT = "rct"
        const val DOODLE_PATH = "doodle_path"
        const val TEMP_DOODLE_PATH = "temp_doodle_path"
        private fun parseRect(json: JSONObject): RectF? {
            // Each edge defaults to 0.0 when absent, and the doubles are narrowed to floats. A
            // value under the rect key that is not a JSONObject makes the cast throw.
            val r = json.opt(DoodleLayerExtra.BITMAP_RECT) as JSONObject?
            return r?.let { RectF(it.optDouble("l", 0.0).toFloat(), it.optDouble("t", 0.0).toFloat(), it.optDouble("r", 0.0).toFloat(), it.optDouble("b", 0.0).toFloat()) }
        }

    }
}
