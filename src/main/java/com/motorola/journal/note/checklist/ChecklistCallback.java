/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.motorola.journal.note.checklist;

public interface ChecklistCallback {
}
