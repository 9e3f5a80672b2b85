package app.notes.ui;

/** Base of the small tagged holders (TaggedWrapper); it carries no members. */
public abstract class TaggedItem {
}
