/*
 * Gson models for a list of entries, each holding an id and an optional caption.
 */
package com.motorola.journal.ai

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

class PKBViewModel {
    /**
     * When the JSON has no values for them, id stays -1 and caption stays null.
     */
    class Entry(
            @Expose @SerializedName("id") val id: Long = -1,
            @Expose @SerializedName("caption") val caption: String? = null
    )

    class EntryList(
            @Expose @SerializedName("entries") val entries: MutableList<Entry> = mutableListOf<Entry>()
    )
}
