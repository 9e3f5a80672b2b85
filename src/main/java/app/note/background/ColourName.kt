package app.note.background

import com.motorola.journal.R
import android.graphics.Color

/**
 * A paper colour, with its light and dark variant; key is its name in the saved note.
 */
enum class PaperColor(val key: String, val light: Int, val dark: Int) {
    COLOR_BLANK("blank", Color.WHITE, Color.BLACK),
    COLOR_0("yellow", Color.rgb(255, 248, 214), Color.rgb(61, 56, 34)),
    COLOR_1("green", Color.rgb(226, 243, 222), Color.rgb(36, 56, 38)),
    COLOR_2("blue", Color.rgb(222, 236, 250), Color.rgb(31, 46, 64)),
    COLOR_3("purple", Color.rgb(237, 228, 248), Color.rgb(48, 38, 64)),
    COLOR_4("pink", Color.rgb(250, 228, 236), Color.rgb(64, 36, 46)),
    COLOR_5("grey", Color.rgb(236, 236, 236), Color.rgb(48, 48, 48)),
    ;

    val darkColor: Int get() = dark
    val lightColor: Int get() = light
    val darkBackground: Int get() = dark
    val lightBackground: Int get() = light
}

typealias PaperTint = PaperColor

typealias ColourName = PaperColor

/** The colour names of the oldest saved notes. */
enum class LegacyColourName {
    COLOR_WHITE,
    COLOR_GREY,
    COLOR_YELLOW,
    COLOR_GREEN,
    COLOR_PINK,
    COLOR_ORANGE,
    COLOR_BLACK,
}

/** A paper pattern drawn over the colour; key is its name in the saved note. */
enum class PaperPattern(val key: String, val resId: Int) {
    NONE("none", 0),
    LINE("line", com.motorola.journal.R.drawable.paper_pattern_line),
    GRID("grid", com.motorola.journal.R.drawable.paper_pattern_grid),
    DOT("dot", com.motorola.journal.R.drawable.paper_pattern_dot),
}


typealias PaperCreator = PaperParcelCreator
