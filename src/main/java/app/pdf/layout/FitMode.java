package app.pdf.layout;

/** How PDF pages are fitted into the view: to its width, its height, or both. */
public enum FitMode {
    WIDTH,
    HEIGHT,
    BOTH
}
