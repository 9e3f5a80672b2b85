/*
 * Holds the recordings of a note layer and converts them to and from JSON. The constructor first
 * turns a pre-version-5 note's single audio into one Audio, then appends every entry of the
 * AUDIO_LIST array. onSaveToJson always writes the list form, so after one load and save a legacy
 * note is stored in the new form.
 */
package com.motorola.journal.note.audio.my

import android.media.MediaPlayer
import com.motorola.journal.note.Extra
import com.motorola.journal.note.NoteStateBase
import com.motorola.journal.note.NoteSummary
import com.motorola.journal.note.audio.AudioNote.Audio
import com.motorola.journal.note.audio.AudioNote.Companion.AUDIO_LIST
import com.motorola.journal.note.audio.AudioNote.Companion.CREATE_TIME
import com.motorola.journal.note.audio.AudioNote.Companion.DURATION
import com.motorola.journal.note.audio.AudioNote.Companion.PATH
import com.motorola.journal.note.audio.AudioNote.Companion.TRANSLATION
import com.motorola.journal.note.audio.OldAudioExtra
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AudioLayerExtra : Extra {

    val audios = mutableListOf<Audio>()

    constructor(json: JSONObject? = null, summary: NoteSummary? = null) {
        // Notes saved before version 5 keep a single audio under the old keys
        if (summary != null && summary.version < 5 && json != null) {
            // The entry is built only when OldAudioExtra is not blank; a stored duration of zero
            // or less is then replaced by the length MediaPlayer reports after preparing the file,
            // and the player is released in every case.
            json.optString("adpth").let { OldAudioExtra(it, json.optString("txtpth")) }
                .takeIf { !it.isBlank() }
                ?.apply {
                    duration = json.optInt("dur")
                    if (duration <= 0) {
                        val mediaPlayer = MediaPlayer()
                        try {
                            mediaPlayer.setDataSource(audioFile)
                            mediaPlayer.prepare()
                            duration = mediaPlayer.getDuration()
                        } catch (e: Exception) {
                            // keep the stored duration when the audio cannot be read
                        } finally {
                            mediaPlayer.release()
                        }
                    }
                }
                ?.apply {

                    // The old keys hold no creation time, so the load time is used, and the text
                    // file path becomes the translation.
                    audios.add(
                        Audio(
                            audioFile,
                            duration,
                            System.currentTimeMillis(),
                            textFile
                        )
                    )
                }
        }
        // Runs for any JSON, legacy or not, so these entries follow a converted legacy audio; an
        // absent or empty array adds nothing.
        json?.optJSONArray(AUDIO_LIST)?.takeIf { it.length() > 0 }?.apply {
            for (i in 0 until length()) {
                audios.add(myAudio(optJSONObject(i)))
            }
        }
    }

    constructor() : this(null, null)

    /**
     * A missing duration or creation time falls back to 0; the keys match those Audio.toJson
     * writes.
     */
    private fun myAudio(json: JSONObject): Audio {
        return Audio(
            json.optString(PATH),
            json.optInt(DURATION, 0),
            json.optLong(CREATE_TIME, 0),
            json.optString(TRANSLATION),
        )
    }


    /**
     * Blank means no recordings, the same test as AudioNote.isEmpty.
     */
    override fun isBlank() = audios.isEmpty()

    @Throws(JSONException::class)
    override fun onSaveToJson(json: JSONObject, info: NoteStateBase) {
        // The array is written even when audios is empty, replacing any earlier AUDIO_LIST value;
        // info is not consulted.
        JSONArray().let { jsonArray ->
            audios.forEach {
                jsonArray.put(it.toJson())
            }
            json.put(AUDIO_LIST, jsonArray)
        }
    }

    override fun recycle(dir: String) {
    }

    override fun toJson(info: NoteStateBase): JSONObject {
        TODO()
    }

    override fun getOwnerLayer(): Int = 11

    override fun viewPortTransform(scale: Float, offsetX: Int, offsetY: Int) {
    }

    override fun addToHistory() = true
}
