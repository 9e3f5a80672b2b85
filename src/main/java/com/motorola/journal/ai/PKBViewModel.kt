package com.motorola.journal.ai

import com.google.gson.annotations.SerializedName
import serialization.Caption

class PKBViewModel {
    /**
     * Every field has a default, so an entry parsed without "id" keeps -1 and one without
     * "caption" stays null.
     */
    class Entry(
            @Caption @SerializedName("id") val id: Long = -1,
            @Caption @SerializedName("caption") val caption: String? = null
    )

    class EntryList(
            @Caption @SerializedName("entries") val entries: MutableList<Entry> = mutableListOf<Entry>()
    )
}
