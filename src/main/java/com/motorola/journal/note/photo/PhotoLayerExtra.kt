/*
 * Holds a list of photo entries and converts it to and from org.json data under the "photo_list"
 * key. The JSON constructor builds one PhotoNote.Photo per array element through photo().
 * onSaveToJson writes each photo's own toJson output into a fresh array. isBlank is true exactly
 * when the list is empty, and the owner layer is the fixed value 10.
 */
package com.motorola.journal.note.photo

import com.motorola.journal.note.Extra
import com.motorola.journal.note.NoteStateBase
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class PhotoLayerExtra : Extra {
    val photos: MutableList<PhotoNote.Photo> = ArrayList()

    constructor()

    constructor(json: JSONObject?) {
        if (json != null) {
            // A missing or non-array "photo_list" leaves photos empty, and an empty array is
            // skipped the same way.
            json.optJSONArray(PHOTO_LIST)?.let { jsonArray ->
                jsonArray.takeIf { it.length() > 0 }?.let {
                    for (i in 0 until it.length()) {
                        photos.add(photo(it.optJSONObject(i)))
                    }
                }
            }
        }
    }

    /**
     * Absent keys fall back to defaults: path and content become empty strings, from becomes
     * FROM_GALLERY (0) and create_time becomes 0. The modification field keeps Photo's own
     * default.
     */
    private fun photo(jsonObject: JSONObject): PhotoNote.Photo {
        return PhotoNote.Photo(
            jsonObject.optString(PATH),
            jsonObject.optInt(FROM, FROM_GALLERY),
            jsonObject.optLong(CREATE_TIME, 0L),
            jsonObject.optString(CONTENT)
        )
    }

    override fun recycle(dir: String) {
    }

    override fun getOwnerLayer(): Int = 10

    override fun isBlank(): Boolean = photos.isEmpty()

    override fun toJson(info: NoteStateBase): JSONObject? {
        TODO()
    }

    /**
     * Overwrites any earlier "photo_list" in json. An empty list still writes an empty array,
     * which reads back as a blank extra.
     */
    override fun onSaveToJson(json: JSONObject, info: NoteStateBase) {
        val jsonArray = JSONArray()
        photos.forEach{
            jsonArray.put(it.toJson())
        }
        json.put(PHOTO_LIST, jsonArray)
    }

    companion object {
        private const val PATH: String = "path"
        private const val FROM: String = "from"
        private const val FROM_GALLERY: Int = 0
        private const val FROM_TAKE_PICTURE: Int = 1
        private const val CREATE_TIME: String = "create_time"
        private const val CONTENT: String = "content"

        private const val FROM_DOC_SCAN: Int = FROM_TAKE_PICTURE
        private const val FROM_SLIDE_SCAN: Int = 2

        private const val PHOTO_LIST = "photo_list"
    }

    override fun addToHistory(): Boolean = true

    override fun viewPortTransform(center: Float, focusX: Int, focusY: Int) {
    }
}
