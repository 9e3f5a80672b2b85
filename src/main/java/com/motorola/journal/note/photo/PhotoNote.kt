/*
 * Photo is a value record for one photo entry. Its four annotated fields are the ones Gson sees,
 * and toJson writes the same four keys by hand for org.json callers.
 */
package com.motorola.journal.note.photo

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose
import org.json.JSONObject

class PhotoNote {
    data class Photo (
        @Expose
        @SerializedName("path")
        val path: String,

        @Expose
        @SerializedName("from")
        val from: Int,

        @Expose
        @SerializedName("create_time")
        val createTime: Long = System.currentTimeMillis(),

        @Expose
        @SerializedName("content")
        var content: String = "",

        val modification: Int = 3
    ) {
        /**
         * The keys match the SerializedName values and the keys PhotoLayerExtra reads, so output
         * round-trips through that class. modification is not written, so a reloaded photo gets
         * the default 3.
         */
        fun toJson(): JSONObject {
            val jsonObject = JSONObject()
            jsonObject.put("path", path)
            jsonObject.put("from", from)
            jsonObject.put("create_time", createTime)
            jsonObject.put("content", content)
            return jsonObject
        }
    }
}
