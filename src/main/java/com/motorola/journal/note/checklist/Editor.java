package com.motorola.journal.note.checklist;

public final class Editor {
    public final ChecklistNote.Todo todo;
    public long id = -1;
    public boolean isEditing;
    public String content = "";
    public String link = "";
    public long time;

    public Editor(ChecklistNote.Todo todo) {
        this.todo = todo;
    }

    public final String toString() {
        return "Editor(id=" + this.id + ", isEditing=" + this.isEditing + ", content='" + this.content + "', link='" + this.link + "', time=" + this.time + ")";
    }
}
