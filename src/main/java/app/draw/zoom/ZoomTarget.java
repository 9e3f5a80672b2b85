package app.draw.zoom;

/**
 * Something that zooms and drags the content of a page.
 */
public interface ZoomTarget {
}
