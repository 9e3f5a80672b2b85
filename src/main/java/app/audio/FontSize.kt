package app.audio

/**
 * Text sizes of the editor page in CSS pixels. The size seek bar spans every entry but NONE (the
 * last), and MEDIUM (ordinal 3) is the default.
 */
enum class FontSize(val value: Int) {
    TINY(12),
    SMALL(14),
    NORMAL(16),
    MEDIUM(18),
    LARGE(22),
    HUGE(28),
    NONE(0),
}
