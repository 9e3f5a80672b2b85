/*
 * Holds speech transcription results as lists of sentences, each a list of timed words, and turns
 * them into JSON through Gson. Both versions join results by putting the other result's sentences
 * after their own. Both flatten the sentences into one word list when serialized, so sentence
 * breaks are lost in the JSON.
 */
package com.motorola.journal.ai

import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import app.journal.util.LogTags
interface TranscribeResultCallback {
    /**
     * Serialized with the short keys "w" and "t", e.g. {"w":"hi","t":1.5}.
     */
    data class WordTimestamp(
        @SerializedName("w")
        val word: String,
        @SerializedName("t")
        val timestamp: Float
    )

    abstract class TranscribeResult(
        val version: Int,
        val transcription: List<List<WordTimestamp>>
    ) {
        abstract fun append(other: TranscribeResult): TranscribeResult
        abstract fun toJson(): String
    }

    class TranscribeResultV1 (
        transcription: List<List<WordTimestamp>>
    ) : TranscribeResult(1, transcription) {
        override fun append(other: TranscribeResult): TranscribeResult {
            // Copies the outer list, so this result is left unchanged; the returned result is V1
            // whatever the type of other.
            val combined = transcription.toMutableList().apply {
                addAll(other.transcription)
            }
            return TranscribeResultV1(combined)
        }

        override fun toJson(): String {
            return if ((this as Any) is TranscribeResultV2) {
                JsonTranscribeResultV2(
                    (this as Any as TranscribeResultV2).lang,
                    transcription.flatten().toCollection(ArrayList())
                ).run { Gson().toJson(this) }
            } else {
                Log.d(
                    LogTags.callerTag(),
                    "toJson, unsupported Transcription format: version[$version]."
                        + "Using default conversion")
                // Writes a bare JSON array of words with no language field.
                return Gson().toJson(transcription.flatten().toCollection(ArrayList()))
            }
        }
    }

    class TranscribeResultV2(
        val lang: String?,
        transcription: List<List<WordTimestamp>>
    ) : TranscribeResult(2, transcription) {
        override fun append(other: TranscribeResult): TranscribeResult {
            val combined = transcription.toMutableList().apply {
                addAll(other.transcription)
            }
            // Keeps this result's lang and drops the lang of other; e.g. 2 sentences of 3 words
            // plus 1 sentence of 4 words logs sentences=3, #words=10.
            return TranscribeResultV2(lang, combined).apply {
                Log.d(LogTags.callerTag(), "append, combined transcription sentences=" +
                    "${combined.size}, #words=${combined.sumOf { it.size }}")
            }
        }

        override fun toJson(): String {
            // For [[a,b],[c]] the list is [a,b,c]; with default Gson settings, a null lang is left
            // out of the output.
            val list = transcription.flatten().toCollection(ArrayList())
            val json = JsonTranscribeResultV2(lang, list)
            return Gson().toJson(json)
        }
    }

    class JsonTranscribeResultV2(
        @SerializedName("lang")
        val lang: String?,
        @SerializedName("Transcription")
        val words: ArrayList<WordTimestamp>)
}
