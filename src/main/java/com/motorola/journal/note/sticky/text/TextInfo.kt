/*
 * Holds a text sticky's text and style, with fields marked for Gson through @Expose and
 * @SerializedName. It also applies them to a TextPaint. copyFrom copies each style field into this
 * object's own Style, so later edits to the source style do not reach it, but the text reference
 * is shared. applyToPaint sets typeface, colour and size, and removes underline and suggestion
 * spans from spannable text. When style.underline is set, it then wraps the text with one
 * underline over its whole length.
 */
package com.motorola.journal.note.sticky.text

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.SuggestionSpan
import android.text.style.UnderlineSpan
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * The stored-information of text sticky.
 */
class TextInfo() {
    /**
     * The stored-information of text sticky style.
     */
    class Style {
        @Expose
        @SerializedName("bold")
        @JvmField
        var bold: Boolean = false

        @Expose
        @SerializedName("italic")
        @JvmField
        var italic: Boolean = false

        @Expose
        @SerializedName("underline")
        @JvmField
        var underline: Boolean = false

        /**
         * As an ARGB int, -0x10000 is 0xFFFF0000, which is fully opaque red.
         */
        @Expose
        @SerializedName("color")
        @JvmField
        var color: Int = -0x10000

        /**
         * Passed to TextPaint.setTextSize as a float, so the default is 150f.
         */
        @Expose
        @SerializedName("size")
        @JvmField
        var size: Int = 150

        @Expose
        @SerializedName("isCustomColor")
        @JvmField
        var isCustomColor: Boolean = false

        /**
         * @return the string representation of the Style.
         */
        override fun toString(): String {
            return "Style{" +
                    "bold=" + bold +
                    ", italic=" + italic +
                    ", underline=" + underline +
                    ", color=" + color +
                    ", isCustomColor=" + isCustomColor +
                    ", size=" + size +
                    '}'
        }
    }

    /**
     * @return the style of text sticky
     */
    @Expose
    @SerializedName("style")
    var style: Style = Style()
        /**
         * Replaced only through setStyle; copyFrom changes the fields of the current object
         * instead.
         */
        private set

    /**
     * @return the text of text sticky
     */
    @Expose
    @SerializedName("text")
    var text: CharSequence = ""
        /**
         * Changed only by setText, copyFrom, and applyToPaint when it adds the underline.
         */
        private set

    @Keep
    constructor(info: TextInfo) : this() {
        // The new instance keeps its own fresh Style with copied values.
        copyFrom(info)
    }

    fun applyToPaint(paint: TextPaint) {
        paint.setTypeface(
            if (style.bold && style.italic) {
                Typeface.create(null as Typeface?, Typeface.BOLD_ITALIC)
            } else if (style.bold) {
                Typeface.create(null as Typeface?, Typeface.BOLD)
            } else if (style.italic) {
                Typeface.create(null as Typeface?, Typeface.ITALIC)
            } else {
                null
            })
        paint.color = style.color
        paint.setTextSize(style.size.toFloat())
        val text = text
        // Only Spannable text can lose spans in place; a plain String skips straight to the
        // underline step.
        if ((text is Spannable)) {
            val spans = text.getSpans(
                0, text.length, Any::class.java
            )
            // Underline and suggestion spans are gathered and then removed, so the only underline
            // left is the one added below when style.underline is set.
            val removeSpans: MutableList<Any?> = ArrayList()
            for (span in spans) {
                if ((span is UnderlineSpan) ||
                    (span is SuggestionSpan)
                ) {
                    removeSpans.add(span)
                }
            }
            for (span in removeSpans) {
                text.removeSpan(span)
            }
        }
        if (style.underline) {
            // Builds a new SpannableString with one span from 0 to length. Text inserted at the
            // start is covered, but text appended at the end is not. Empty text gives an empty
            // 0..0 span.
            val spannable = SpannableString(text)
            spannable.setSpan(UnderlineSpan(), 0, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            this.text = spannable
        }
    }

    /**
     * copy text information from another [TextInfo]
     * @param info the another text information
     */
    fun copyFrom(info: TextInfo) {
        text = info.text
        val from: Style = info.style
        val to = style
        to.bold = from.bold
        to.italic = from.italic
        to.underline = from.underline
        to.color = from.color
        to.size = from.size
        to.isCustomColor = from.isCustomColor
    }

    /**
     * Stores the caller's object itself, so later changes to it show through here.
     */
    fun setStyle(style: Style) {
        this.style = style
    }

    /**
     * @param text set the text for text sticky
     */
    fun setText(text: String) {
        this.text = text
    }

    /**
     * @return the string representation of Text Info.
     */
    override fun toString(): String {
        return "TextInfo{" +
                "text=" + text +
                ", style=" + style +
                '}'
    }
}
