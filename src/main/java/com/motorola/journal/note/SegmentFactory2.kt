/*
 * Maps each segment kind to a factory that builds a NoteSegment from its serialized JSON. Callers
 * pick a constant and call create. For DOODLE, canHandle picks between a layer extra and a stroke
 * segment; for PHOTO, TEXT, AUDIO and CHECKLIST, it decides whether anything is built at all.
 * STICKY ignores canHandle and dispatches on the stst field instead, and a null result means no
 * segment for that input.
 */
package com.motorola.journal.note

import com.motorola.journal.note.audio.my.AudioLayerExtra
import com.motorola.journal.note.background.BackgroundSegment
import com.motorola.journal.note.checklist.ChecklistExtra
import com.motorola.journal.note.doodle.DoodleLayerExtra
import com.motorola.journal.note.doodle.stroke.DoodleSegment
import com.motorola.journal.note.photo.PhotoLayerExtra
import com.motorola.journal.note.sticky.StickyCreateSegment
import com.motorola.journal.note.sticky.TransformSegment
import com.motorola.journal.note.sticky.text.TextInfoSegment
import com.motorola.journal.note.sticky.text.TextStickyChangeSegment
import com.motorola.journal.note.text.TextLayerExtra
import org.json.JSONObject

enum class SegmentFactory2 {
    BACKGROUND {
        override fun create(serialized: JSONObject, note: NoteSummary, canHandle: Boolean): NoteSegment {
            // canHandle is ignored here; the background segment is built in every case.
            return BackgroundSegment.fromJson(serialized, note)
        }
    },
    DOODLE {
        override fun create(serialized: JSONObject, note: NoteSummary, canHandle: Boolean): NoteSegment {
            return if (canHandle) {
                DoodleLayerExtra(serialized)
            } else {
                DoodleSegment.fromJson(serialized, note)
            }
        }
    },
    STICKY {
        override fun create(serialized: JSONObject, note: NoteSummary, canHandle: Boolean): NoteSegment? {
            // optInt returns 0 when stst is missing or not numeric, which falls to the else branch
            // and yields null.
            return when (serialized.optInt("stst")) {
                1 -> {
                    StickyCreateSegment.fromJson(serialized, note)
                }

                2 -> {
                    // Type 2 builds a transform segment typed to Sticky, with the fixed argument
                    // 4.
                    TransformSegment<app.di.sync2.Sticky>(serialized, note, 4)
                }

                3 -> {
                    TextInfoSegment(serialized, note)
                }

                4 -> {
                    TextStickyChangeSegment(serialized, note)
                }

                else -> {
                    null
                }
            }
        }
    },
    PHOTO {
        override fun create(serialized: JSONObject, note: NoteSummary, canHandle: Boolean): NoteSegment? {
            return if (canHandle) PhotoLayerExtra(serialized) else null
        }
    },
    TEXT {
        override fun create(serialized: JSONObject, note: NoteSummary, canHandle: Boolean): NoteSegment? {
            return if (canHandle) {
                // Missing html or txt fields become empty strings rather than throwing.
                val html = serialized.optString("html", "")
                val txt = serialized.optString("txt", "")
                TextLayerExtra(html, txt)
            } else {
                null
            }
        }
    },
    AUDIO {
        override fun create(serialized: JSONObject, note: NoteSummary, canHandle: Boolean): NoteSegment? {
            return if (canHandle) {
                AudioLayerExtra(serialized, note)
            } else {
                null
            }
        }
    },
    CHECKLIST {
        override fun create(serialized: JSONObject, note: NoteSummary, canHandle: Boolean): NoteSegment? {
            return if (canHandle) {
                ChecklistExtra(serialized, note)
            } else {
                null
            }
        }
    };

    /**
     * Returns null when the constant cannot produce a segment for this input; BACKGROUND and
     * DOODLE declare a non-null return, so they always produce one.
     */
    abstract fun create(
        serialized: JSONObject,
        note: NoteSummary,
        canHandle: Boolean,
    ): NoteSegment?
}
