/*
 * Defines a note's metadata header and a free-form JSON extras bag, and maps a header to the
 * content object for its note type. A Header is written to JSON through Gson and passed between
 * components as a Parcelable. Its nested Extra travels inside that JSON as a single string,
 * converted by ExtraGsonAdapter. From a header whose realPath is set, parse opens that zip
 * archive, reads the data entry and binds the result back to the header, while create builds an
 * empty content object of the matching class instead. Extra keeps its live JsonObject and its
 * string form apart, so syncAndGet must run before the string is read.
 */
package com.motorola.journal.note

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.annotation.Keep
import app.note.background.Paper
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.motorola.journal.note.audio.AudioNote
import com.motorola.journal.note.checklist.ChecklistNote
import com.motorola.journal.note.text.TextNote
import app.journal.text.JournalTextNote
import app.journal.util.LogTags
import notetype.toNoteType
import app.json.NoteGson.gson
import java.io.File
import java.lang.reflect.Type
import java.util.zip.ZipFile

@Keep
class Note {

    @Keep
    class ExtraGsonAdapter : JsonDeserializer<Extra>, JsonSerializer<Extra> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Extra {
            // A non-primitive element here, such as a nested object, makes asJsonPrimitive throw,
            // so only the string form written by serialize can be read back.
            val extraStr = json.asJsonPrimitive.asString
            return Extra(extraStr)
        }

        override fun serialize(
            src: Extra,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement {
            // Serializing goes through syncAndGet, so edits made after construction are included
            // and the cached string is refreshed as a side effect.
            return JsonPrimitive(src.syncAndGet())
        }
    }

    @Keep
    data class Extra(private var originalJsonStr: String? = null) : Parcelable {
        /**
         * Null or empty input gives an empty object; any other text is parsed here, and a parse
         * failure escapes the constructor.
         */
        private val extra: JsonObject = if (originalJsonStr.isNullOrEmpty()) {
            JsonObject()
        } else {
            gson().fromJson(originalJsonStr, JsonObject::class.java)
        }

        /**
         * Reads the string written by writeToParcel and parses it again, so the copy gets its own
         * JsonObject.
         */
        constructor(parcel: Parcel) : this(parcel.readString())

        /**
         * Returns the live object, not a copy; changes made through it are kept and written out by
         * the next syncAndGet.
         */
        val operation: JsonObject get() = extra

        fun getPrimitiveExtra(key: String): Any? {
            // A missing key returns null. The cast assumes the stored value is a primitive, so an
            // array or object under the key fails the cast instead of returning null.
            val obj = extra[key] as JsonPrimitive? ?: return null
            return when {
                obj.isBoolean -> obj.asBoolean
                obj.isNumber -> obj.asNumber
                obj.isString -> obj.asString
                else -> Unit
            }
        }

        /**
         * Returns null when the key is missing or holds a non-array. Non-primitive elements,
         * including JSON nulls written by addNumberExtras or addStringExtras, are skipped, so the
         * list can be shorter than the stored array and indexes can shift.
         */
        fun getArrayExtra(key: String): List<Any>? {
            val array = extra[key]
            if (array == null || array !is JsonArray) return null
            val out = mutableListOf<Any>()
            for (p in array) {
                if (p is JsonPrimitive) {
                    if (p.isString) out += p.asString
                    if (p.isBoolean) out += p.asBoolean
                    if (p.isNumber) {
                        // Only the six boxed Java number classes are kept; any other Number
                        // subclass returned by asNumber falls into the empty branch and is dropped
                        // from the result.
                        when (val n = p.asNumber) {
                            is Byte -> out += n
                            is Short -> out += n
                            is Int -> out += n
                            is Long -> out += n
                            is Float -> out += n
                            is Double -> out += n
                            else -> { }
                        }
                    }
                }
            }
            return out
        }

        /**
         * Each pair overwrites any earlier value under the same key. Values that are not Number,
         * Char, Boolean or String, null included, are skipped without error, so passing null
         * cannot remove a key.
         */
        fun addExtras(vararg pairs: Pair<String, Any?>) {
            pairs.forEach { pair ->
                val name = pair.first
                when (val value = pair.second) {
                    is Number -> extra.add(name, JsonPrimitive(value))
                    is Char -> extra.add(name, JsonPrimitive(value))
                    is Boolean -> extra.add(name, JsonPrimitive(value))
                    is String -> extra.add(name, JsonPrimitive(value))
                    else -> {/* ignore */
                    }
                }
            }
        }

        /**
         * Writes the whole list as one array under key, replacing any previous value. Null entries
         * become JSON null so positions match the list, e.g. [1, null, 3] is stored as [1,null,3].
         */
        fun addNumberExtras(key: String, list: List<Number?>) {
            val array = JsonArray()
            for (value in list) {
                if (value == null) {
                    array.add(JsonNull.INSTANCE)
                } else {
                    array.add(value as Number?)
                }
            }
            extra.add(key, array)
        }

        /**
         * Chars are stored as one-character JSON strings, so getArrayExtra returns them as String
         * values, not Char.
         */
        fun addCharExtras(key: String, list: List<Char>) {
            val array = JsonArray()
            for (value in list) {
                array.add(value)
            }
            extra.add(key, array)
        }

        fun addBooleanExtras(key: String, list: List<Boolean>) {
            val array = JsonArray()
            for (value in list) {
                array.add(value)
            }
            extra.add(key, array)
        }

        /**
         * Null strings become JSON null entries, which getArrayExtra later skips.
         */
        fun addStringExtras(key: String, list: List<String?>) {
            val array = JsonArray()
            for (value in list) {
                array.add(value)
            }
            extra.add(key, array)
        }

        /**
         * Copies the live object into originalJsonStr and returns it; after this, the data class's
         * equality and hashing follow the current contents. The elvis fallback is never reached,
         * since the field was just assigned.
         */
        fun syncAndGet(): String {
            originalJsonStr = extra.toString()
            return originalJsonStr ?: ""
        }

        /**
         * Parcels only the JSON text; the receiving side rebuilds the object through the Parcel
         * constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(syncAndGet())
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Extra> {
            override fun createFromParcel(parcel: Parcel): Extra {
                return Extra(parcel)
            }

            override fun newArray(size: Int): Array<Extra?> {
                return arrayOfNulls(size)
            }
        }

    }

    @Keep
    class Header(
        @Expose @SerializedName("note_type") val type: NoteType,
        @Expose @SerializedName("create_time") var createTime: Long = System.currentTimeMillis(),
        @Expose @SerializedName("mod_time") var modifyTime: Long = createTime
    ) : Parcelable {
        /**
         * Instance copies of the companion constants; dataFile names the archive entry that
         * parseFromFile reads.
         */
        val headerFile: String = "header.data"
        val dataFile: String = "data.data"
        val thumbnail: String = "thumbnail.png"
        @Expose
        @SerializedName("has_mime_types")
        var hasMimeTypes: Int = 0

        @Expose
        @SerializedName("version")
        val version: Int = 1

        @Expose
        @SerializedName("pkb")
        var pkb: Int = 0

        var extractedDir: String? = null

        var realPath: String? = null

        @Expose
        @SerializedName("thumbnail_width")
        var thumbnailWidth: Int = 0

        @Expose
        @SerializedName("thumbnail_height")
        var thumbnailHeight: Int = 0

        @Expose
        @SerializedName("share_files")
        var shareFiles: Array<String>? = null

        @Expose
        @SerializedName("title")
        var title: String? = null

        @Expose
        @SerializedName("category_id")
        var categoryId: Long = -99

        @Expose
        @SerializedName("category_name")
        var categoryName: String? = null

        @Expose
        @SerializedName("category_color")
        var categoryColor: Int = 0

        @Expose
        @SerializedName("search_infos")
        var searchInfos: Array<SearchableInfo>? = null

        @Expose
        @SerializedName("background")
        var background: Paper? = null

        @Expose
        @SerializedName("old_path")
        var oldNotePath: String? = null

        @Expose
        @SerializedName("extra")
        var extra: Extra? = null

        /**
         * Last path segment of realPath, or null when realPath is unset.
         */
        val fileName get() = realPath?.let { File(it).name }

        /**
         * @return the share files, or the thumbnail alone when none are set
         */
        val shareFilesCompat: List<String>
            get() = run {
                val files = shareFiles
                if (files != null) {
                    files.toList()
                } else {
                    listOf(thumbnail)
                }
            }

        @Expose
        @SerializedName("creator")
        var creator: String? = null

        @Expose
        @SerializedName("summary")
        var summary: String? = null

        @Expose
        @SerializedName("ai_note")
        var telsaZa: Int = 0

        @Expose
        @SerializedName("thumbnail_url")
        var thumbnailUrl: String? = null

        /**
         * A header built with no arguments is a DRAW note.
         */
        constructor() : this(NoteType.DRAW)

        constructor(type: Int) : this(type.toNoteType())

        /**
         * The first three reads feed the primary constructor and the rest fill fields afterwards.
         * Every read must follow the exact order and types of writeToParcel, or later fields come
         * from the wrong bytes. A null type name, or one matching no NoteType when compared
         * ignoring case, falls back to DRAW.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString().let { name ->
                NoteType.values().find { type ->
                    type.name.equals(name, true)
                }
            } ?: NoteType.DRAW,
            parcel.readLong(),
            parcel.readLong()
        ) {
            extractedDir = parcel.readString()
            realPath = parcel.readString()
            thumbnailWidth = parcel.readInt()
            thumbnailHeight = parcel.readInt()
            shareFiles = parcel.createStringArray()
            title = parcel.readString()
            categoryId = parcel.readLong()
            categoryName = parcel.readString()
            categoryColor = parcel.readInt()
            // A null array written by writeTypedArray comes back as null here, not as an empty
            // array.
            searchInfos = parcel.createTypedArray<SearchableInfo>(SearchableInfo.CREATOR as Parcelable.Creator<SearchableInfo>)
            background = parcel.readParcelable<Paper>(Paper::class.java.classLoader)
            oldNotePath = parcel.readString()
            extra = parcel.readParcelable(Extra::class.java.classLoader)
            creator = parcel.readString()
            summary = parcel.readString()
            telsaZa = parcel.readInt()
            thumbnailUrl = parcel.readString()
        }

        /**
         * Creates an empty Extra only when none exists, so existing extras are kept and callers
         * can add extras afterwards without a null check.
         */
        fun installExtraIfNeed() {
            if (extra == null) {
                extra = Extra()
            }
        }

        /**
         * Opens the zip at realPath, deserializes its dataFile entry into N and binds the header
         * to the result. Any exception, such as an unset realPath, a missing entry or bad JSON, is
         * logged and yields null instead of propagating. Reified N lets Gson receive the concrete
         * class at each call site.
         */
        private inline fun <reified N : NoteContent> parseFromFile(note: Header): N? = runCatching {
            ZipFile(note.realPath).use { zipFile ->
                JsonReader(zipFile.getInputStream(zipFile.getEntry(note.dataFile)).reader()).use { reader ->
                    gson().fromJson(
                        reader,
                        TypeToken.get(N::class.java)
                    )
                }
            }.also { it.setHeader(note) }
        }.onFailure { Log.e(LogTags.callerTag(), "parseFromFile failed", it) }.getOrNull()

        /**
         * Picks the content class from type and parses the archive with it. The result is null if
         * parsing fails or the parsed object is not a T, because the final cast is a safe cast.
         */
        fun <T : NoteContent> parse(): T? {
            // A resource flag decides whether draw and text notes are handled as merged notes.
            val note = when (type) {
                // Resolves a Context and reads a boolean resource each time this branch runs. The
                // same check appears in the TEXT branch and in create, so parse and create pick
                // the same class only while the check returns the same value in each.
                NoteType.DRAW -> if ((androidx.lifecycle.E_2.j(
                        Context::class.java,
                        com.bumptech.glide.d_2.K().scopeRegistry.rootScope,
                        null,
                        null,
                        "null cannot be cast to non-null type android.content.Context"
                    ) as Context).resources.getBoolean(2131034142)
                )
                    parseFromFile<MergedNote>(this)
                else parseFromFile<DrawNote>(this)
                NoteType.UNLIMITEDCANVAS -> parseFromFile<DrawNote>(this)
                NoteType.MERGEDNOTE -> parseFromFile<MergedNote>(this)
                NoteType.TEXT -> if ((androidx.lifecycle.E_2.j(
                        Context::class.java,
                        com.bumptech.glide.d_2.K().scopeRegistry.rootScope,
                        null,
                        null,
                        "null cannot be cast to non-null type android.content.Context"
                    ) as Context).resources.getBoolean(2131034142)
                )
                    parseFromFile<MergedNote>(this)
                else parseFromFile<TextNote>(this)
                NoteType.JOURNALNOTE -> parseFromFile<JournalTextNote>(this)
                NoteType.AUDIO -> parseFromFile<AudioNote>(this)
                NoteType.CHECKLIST -> parseFromFile<ChecklistNote>(this)
                else -> parseFromFile<DrawNote>(this)
            }
            return note as? T
        }

        /**
         * Builds an empty content object for type and binds this header to it. Unlike parse, the
         * final cast is unchecked: with erased generics, a mismatch between T and the created
         * class shows up only where the caller uses the result.
         */
        fun <T : NoteContent> create(): T {
            // A resource flag decides whether draw and text notes are created as merged notes.
            val note = when (type) {
                NoteType.DRAW -> if ((androidx.lifecycle.E_2.j(
                        Context::class.java,
                        com.bumptech.glide.d_2.K().scopeRegistry.rootScope,
                        null,
                        null,
                        "null cannot be cast to non-null type android.content.Context"
                    ) as Context).resources.getBoolean(2131034142)
                )
                    MergedNote()
                else DrawNote()
                NoteType.UNLIMITEDCANVAS -> DrawNote()
                NoteType.MERGEDNOTE -> MergedNote()
                NoteType.TEXT -> if ((androidx.lifecycle.E_2.j(
                        Context::class.java,
                        com.bumptech.glide.d_2.K().scopeRegistry.rootScope,
                        null,
                        null,
                        "null cannot be cast to non-null type android.content.Context"
                    ) as Context).resources.getBoolean(2131034142)
                )
                    MergedNote() else TextNote()
                NoteType.JOURNALNOTE -> JournalTextNote()
                NoteType.AUDIO -> TextNote()
                NoteType.CHECKLIST -> ChecklistNote()
                else -> DrawNote()
            }
            // Binding happens before return, so the content never leaves this method without its
            // header.
            note.setHeader(this)
            return note as T
        }

        override fun toString(): String {
            // Combines the identity hash in hex with title, realPath and extractedDir; unset
            // values print as null.
            return "{@" + Integer.toHexString(hashCode()) + ", " + title + ", " + realPath + ", " + extractedDir + "}"
        }

        companion object CREATOR : Parcelable.Creator<Header> {
            const val HEADER_FILE = "header.data"
            const val DATA_FILE = "data.data"
            const val THUMBNAIL_FILE = "thumbnail.png"

            /**
             * Orders headers by modifyTime, newest first. Times 200 and 100 give -1, so the header
             * with 200 sorts ahead; equal times give 0.
             */
            val headerComparable: (Note.Header, Note.Header) -> Int = { n1, n2 ->
                when {
                    n1.modifyTime > n2.modifyTime -> -1
                    n1.modifyTime < n2.modifyTime -> 1
                    else -> 0
                }
            }

            override fun createFromParcel(parcel: Parcel): Note.Header {
                return Note.Header(parcel)
            }

            override fun newArray(size: Int): Array<Note.Header?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The order of writes here defines the parcel layout read by the Parcel constructor, so
         * adding or moving a write needs the matching read at the same position there.
         * hasMimeTypes, version and pkb are not written to the parcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
            parcel.writeLong(createTime)
            parcel.writeLong(modifyTime)
            parcel.writeString(extractedDir)
            parcel.writeString(realPath)
            parcel.writeInt(thumbnailWidth)
            parcel.writeInt(thumbnailHeight)
            parcel.writeStringArray(shareFiles)
            parcel.writeString(title)
            parcel.writeLong(categoryId)
            parcel.writeString(categoryName)
            parcel.writeInt(categoryColor)
            parcel.writeTypedArray(searchInfos, flags)
            parcel.writeParcelable(background, flags)
            parcel.writeString(oldNotePath)
            parcel.writeParcelable(extra, flags)
            parcel.writeString(creator)
            parcel.writeString(summary)
            parcel.writeInt(telsaZa)
            parcel.writeString(thumbnailUrl)
        }

        override fun describeContents(): Int {
            return 0
        }
    }
}
