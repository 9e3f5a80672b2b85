package com.motorola.journal.note.checklist;

/**
 * Hears a todo's state changes: its place among parents, editing, life and check state.
 */
public interface EditorListener {
    void onHierarchyStateChange(long childId, long oldParentId, long newParentId);

    void onEditStateChange(long todoId, boolean isEditing);

    void onLifeStateChange(long todoId, boolean isAlive);

    void onCheckStateChange(long todoId, boolean isChecked);
}
