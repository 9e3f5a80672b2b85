/*
 * Provides a function that maps a timed word to its text.
 */
package com.motorola.journal.ai

import com.motorola.journal.ai.TranscribeResultCallback.WordTimestamp

class WordGetter {
    companion object {
        val WORD_GETTER: (WordTimestamp) -> String = { word -> word.word }
    }
}
