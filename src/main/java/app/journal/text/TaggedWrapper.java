/*
 * TaggedItem that pairs an integer taskId with an arbitrary payload object, both fixed at
 * construction.
 */
package app.journal.text;

import app.notes.ui.TaggedItem;

public final class TaggedWrapper extends TaggedItem {
    public final int taskId;
    public final Object payload;

    public TaggedWrapper(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }
}
