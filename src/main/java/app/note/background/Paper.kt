/*
 * Holds a note background as a pattern, a colour name and a dark flag. It can be parsed from three
 * string formats and is written back in the "key&&pattern&&dark" form, which both toString and
 * writeToParcel use, so a parcel stores only that string. createDrawable builds a view background
 * from a Paper: a tinted colour rectangle, with the pattern drawable layered on top unless the
 * pattern is NONE. The pattern's tint and alpha come from two theme colours, which are read into
 * companion fields on the first call and reused afterwards.
 */
package app.note.background

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.res.ResourcesCompat
import app.graphics.adaptTo

class Paper(
    @JvmField var pattern: PaperPattern = PaperPattern.NONE,
    @JvmField var color: ColourName = ColourName.COLOR_BLANK,
    @JvmField var dark: Boolean = false
) : Parcelable {

    /** The paper of Java callers: dark, with the generated constructor's defaults mask. */
    constructor(dark: Boolean, defaults: Int) : this(dark = dark)

    /**
     * isDark, colour, colors and paperTint only return the existing fields.
     */
    val isDark: Boolean get() = dark

    /** The colour (the paper selector's name). */
    val colour: ColourName get() = color

    /** The colour, with its light and dark variants. */
    val colors: ColourName get() = color

    val paperTint: ColourName get() = color

    /**
     * Starts from the defaults and then copies all three fields, so later reassignments of other's
     * fields do not reach the copy.
     */
    constructor(other: Paper) : this() {
        copyFrom(other)
    }

    /**
     * Accepts the "name,pattern", "#color|pattern" and "key&&pattern&&dark" formats.
     */
    constructor(s: String) : this() {
        // The separator picks the format: a comma wins over "|", and a string with neither is
        // split on "&&". For example, "x&&y&&true" looks up the colour key "x" and the pattern key
        // "y" and sets dark.
        when {
            s.contains(",") -> s.split(",").let { parts ->
                val legacyColour = runCatching { LegacyColourName.valueOf(parts[0]) }
                    .getOrDefault(LegacyColourName.COLOR_WHITE)
                // Maps by the legacy enum's position, so the order of LegacyColourName matters;
                // ordinals 0 and 1 both give COLOR_BLANK, and 2 and 5 both give COLOR_0.
                color = when (legacyColour.ordinal) {
                    0 -> ColourName.COLOR_BLANK
                    1 -> ColourName.COLOR_BLANK
                    2 -> ColourName.COLOR_0
                    3 -> ColourName.COLOR_1
                    4 -> ColourName.COLOR_4
                    5 -> ColourName.COLOR_0
                    6 -> ColourName.COLOR_5
                    else -> throw NoWhenBranchMatchedException()
                }
                // Only legacy black sets dark; an unknown name falls back to COLOR_WHITE and so
                // stays light.
                dark = legacyColour == LegacyColourName.COLOR_BLACK
                // A missing second part throws inside runCatching, so the pattern falls back to
                // NONE.
                pattern = runCatching { PaperPattern.valueOf(parts[1]) }
                    .getOrDefault(PaperPattern.NONE)
            }
            s.contains("|") -> s.split("|").let { parts ->
                val parsed = runCatching {
                    // An unparsable colour string counts as white.
                    Color.parseColor(parts[0])
                }.getOrDefault(Color.WHITE)
                // Either the light or the dark variant can match; with no match the colour is
                // COLOR_BLANK.
                color = ColourName.values().firstOrNull {
                    it.light == parsed || it.dark == parsed
                } ?: ColourName.COLOR_BLANK
                // dark is set only for an exact black, not by which variant matched.
                dark = parsed == Color.BLACK
                pattern = runCatching {
                    PaperPattern.values().firstOrNull { it.key == parts[1] }
                }.getOrNull() ?: PaperPattern.NONE
            }
            else -> s.split("&&").let { parts ->
                color = runCatching {
                    ColourName.values().firstOrNull { it.key == parts[0] }
                }.getOrNull() ?: ColourName.COLOR_BLANK
                pattern = runCatching {
                    PaperPattern.values().firstOrNull { it.key == parts[1] }
                }.getOrNull() ?: PaperPattern.NONE
                // A missing third part means light; toBoolean gives true only for "true", ignoring
                // case.
                dark = runCatching { parts[2].toBoolean() }.getOrNull() ?: false
            }
        }
    }

    fun copyFrom(other: Paper) {
        pattern = other.pattern
        color = other.color
        dark = other.dark
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the same three fields that hashCode combines, so equal papers hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Paper

        if (pattern != other.pattern) return false
        if (color != other.color) return false
        if (dark != other.dark) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pattern.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + dark.hashCode()
        return result
    }

    companion object {
        /**
         * Shared by every Paper; a lightAlpha of -1 marks the theme colours as not yet read.
         */
        private var darkTint = 0
        private var darkAlpha = 0
        private var lightTint = 0
        private var lightAlpha = -1


        @JvmField
        val CREATOR = PaperCreator()

        @JvmStatic
        fun createDrawable(paper: Paper, context: Context): Drawable {
            val dark = paper.dark

            // pattern tint and alpha are read once from the theme colours
            if (lightAlpha == -1) {
                // Each theme colour is split into an alpha and an opaque RGB tint, because the
                // pattern gets its tint and its alpha set separately.
                context.resources.getColor(
                    2131101060, context.theme
                ).also {
                    darkAlpha = Color.alpha(it)
                    darkTint = Color.rgb(
                        Color.red(it), Color.green(it), Color.blue(it)
                    )
                }
                context.resources.getColor(
                    2131101061, context.theme
                ).also {
                    lightAlpha = Color.alpha(it)
                    lightTint = Color.rgb(
                        Color.red(it), Color.green(it), Color.blue(it)
                    )
                }
            }

            // The 10x10 rectangle is tinted with the colour's dark or light variant, chosen by the
            // paper's dark flag.
            val bgColor = ShapeDrawable(RectShape()).apply {
                intrinsicWidth = 10
                intrinsicHeight = 10
                setTint(
                    if (dark) paper.color.dark
                    else paper.color.light
                )
            }.adaptTo(context.resources)

            // If the pattern drawable cannot be loaded, bgPattern is null and only the colour
            // rectangle is returned.
            val bgPattern = if (paper.pattern != PaperPattern.NONE) {
                ResourcesCompat.getDrawable(
                    context.resources,
                    paper.pattern.resId,
                    context.theme
                )?.apply {
                    setTint(
                        if (dark) darkTint
                        else lightTint
                    )
                    alpha = if (dark) darkAlpha
                    else lightAlpha
                }?.adaptTo(context.resources)
            } else null

            return if (bgPattern != null)
                // The layer order draws the pattern over the colour.
                LayerDrawable(
                    arrayOf(
                        bgColor,
                        bgPattern
                    )
                )
            else bgColor
        }
    }

    /**
     * Matches the "&&" branch of the String constructor, so this string parses back through that
     * branch.
     */
    override fun toString(): String {
        return "${color.key}&&${pattern.key}&&$dark"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toString())
    }
}
