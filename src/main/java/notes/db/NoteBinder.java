/*
 * Gives Room's EntityDeletionOrUpdateAdapter one SQL statement and its binding, both picked by the
 * kind passed to the constructor. Kind 0 deletes a note_metadata row by _id, and kind 1 deletes a
 * category_map row by _id. Kind 2 rewrites all 23 note_metadata columns, kind 3 the three
 * category_map columns, and any other kind the seven category columns. The adapter compiles
 * createQuery() and calls bind() for each entity. bind() hands the note kinds to bindNote(), which
 * uses kind again to decide whether to fill only the key or the whole row.
 */
package notes.db;

import androidx.lifecycle.E_2;

import model.Category;
import model.NoteMetadata;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

// Delete/update statements for notes, category maps and categories; the kind selects the statement.
public final class NoteBinder extends EntityDeletionOrUpdateAdapter {
    /**
     * Fixed at construction. createQuery(), bind() and bindNote() all switch on it, so one
     * instance serves exactly one statement.
     */
    public final int kind;
    public NoteBinder(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `note_metadata` WHERE `_id` = ?";
            case 1:
                return "DELETE FROM `category_map` WHERE `_id` = ?";
            case 2:
                // UPDATE OR ABORT makes a constraint violation abort this statement with an error
                // and undo its changes. The 23 SET placeholders come first, and the WHERE key
                // follows as the 24th.
                return "UPDATE OR ABORT `note_metadata` SET `_id` = ?,`file_name` = ?,`remote_file_id` = ?,`note_type` = ?,`title` = ?,`category_id` = ?,`date_created` = ?,`date_modified` = ?,`has_mime_types` = ?,`thumbnail_url` = ?,`text` = ?,`media_tags` = ?,`text_tags` = ?,`search_extra` = ?,`is_fav` = ?,`sync_status` = ?,`is_deleted` = ?,`is_partial_save` = ?,`creator` = ?,`summary` = ?,`ai_note` = ?,`pkb_flag` = ?,`journal_id` = ? WHERE `_id` = ?";
            case 3:
                return "UPDATE OR ABORT `category_map` SET `_id` = ?,`category_id` = ?,`mapjournal_id` = ? WHERE `_id` = ?";
            default:
                // Any kind other than 0 to 3 lands here and updates the category row whose _id
                // equals placeholder 8.
                return "UPDATE OR ABORT `category` SET `_id` = ?,`cat_id` = ?,`_name` = ?,`_image_id` = ?,`date_created` = ?,`date_modify` = ?,`notes_type` = ? WHERE `_id` = ?";
        }
    }

    /**
     * Fills the placeholders of the createQuery() statement for one entity. The cast must match
     * the kind, NoteMetadata for 0 and 2 and Category for the default, or it throws
     * ClassCastException.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 needs only the key at position 1.
                bindNote(statement, (NoteMetadata) obj);
                return;
            case 1:
                E_2.y(obj);
                switch (this.kind) {
                    case 1:
                        throw null;
                    default:
                        throw null;
                }
            case 2:
                bindNote(statement, (NoteMetadata) obj);
                return;
            case 3:
                E_2.y(obj);
                switch (this.kind) {
                    case 1:
                        throw null;
                    default:
                        throw null;
                }
            default:
                // Positions 1 to 7 follow the SET order of the category UPDATE, and each null
                // field binds NULL instead of a value.
                Category category = (Category) obj;
                Integer id = category.id;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, id.intValue());
                }
                Long catId = category.catId;
                if (catId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, catId.longValue());
                }
                String name = category.name;
                if (name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, name);
                }
                Integer imageId = category.imageId;
                if (imageId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, imageId.intValue());
                }
                Long dateCreated = category.dateCreated;
                if (dateCreated == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, dateCreated.longValue());
                }
                Long dateModify = category.dateModify;
                if (dateModify == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, dateModify.longValue());
                }
                Integer notesType = category.notesType;
                if (notesType == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, notesType.intValue());
                }
                // The WHERE key reads category.id again, the same value as position 1, so the row
                // keeps its _id. A null id binds NULL here, and since _id = NULL matches no row,
                // nothing is updated.
                Integer whereId = category.id;
                if (whereId == null) {
                    statement.bindNull(8);
                    return;
                } else {
                    statement.bindLong(8, whereId.intValue());
                    return;
                }
        }
    }

    /**
     * For kind 0 this binds only placeholder 1, the _id of the DELETE; any other kind binds the
     * full 24-placeholder UPDATE. bind() calls it only for kinds 0 and 2.
     */
    public final void bindNote(SupportSQLiteStatement statement, NoteMetadata note) {
        switch (this.kind) {
            case 0:
                statement.bindLong(1, note.id);
                return;
            default:
                statement.bindLong(1, note.id);
                // Reference fields are null-checked and bind NULL when empty. The others, such as
                // note type, dates and flags, bind straight through bindLong.
                String fileName = note.fileName;
                if (fileName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, fileName);
                }
                String remoteFileId = note.remoteFileId;
                if (remoteFileId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, remoteFileId);
                }
                // Position 4 is note_type, because the placeholders follow the SET column list of
                // the UPDATE, not the order the SELECT queries read.
                statement.bindLong(4, note.noteType);
                String title = note.title;
                if (title == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, title);
                }
                Long categoryId = note.categoryId;
                if (categoryId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, categoryId.longValue());
                }
                statement.bindLong(7, note.dateCreated);
                statement.bindLong(8, note.dateModified);
                statement.bindLong(9, note.hasMimeTypes);
                String thumbnailUrl = note.thumbnailUrl;
                if (thumbnailUrl == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, thumbnailUrl);
                }
                String text = note.text;
                if (text == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, text);
                }
                String mediaTags = note.mediaTags;
                if (mediaTags == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, mediaTags);
                }
                String textTags = note.textTags;
                if (textTags == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, textTags);
                }
                String searchExtra = note.searchExtra;
                if (searchExtra == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, searchExtra);
                }
                statement.bindLong(15, note.isFav);
                statement.bindLong(16, note.syncStatus);
                statement.bindLong(17, note.isDeleted);
                statement.bindLong(18, note.isPartialSave);
                String creator = note.creator;
                if (creator == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, creator);
                }
                String summary = note.summary;
                if (summary == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, summary);
                }
                // Position 21 is the ai_note column, filled from telsaZa.
                statement.bindLong(21, note.telsaZa);
                statement.bindLong(22, note.pkbFlag);
                Long journalId = note.journalId;
                if (journalId == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, journalId.longValue());
                }
                // The WHERE key repeats note.id from position 1, so the update never changes the
                // row's _id.
                statement.bindLong(24, note.id);
                return;
        }
    }
}
