package app.journal.util;

/**
 * What touched the screen, as the editors tell touches apart.
 */
public enum ToolType {
    FINGER,
    STYLUS,
    PALM,
    INVALID
}
