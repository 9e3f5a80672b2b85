package app.journal.text;

/** TextLayerExtra's companion holder; it carries no members. */
public final class TextLayerCompanion {
}
