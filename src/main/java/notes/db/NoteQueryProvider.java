/*
 * Gives Room's EntityInsertionAdapter the insert SQL and the binding for one of three tables, both
 * picked by the same kind, so each statement stays paired with its values. Room compiles the SQL
 * and then calls bind for each entity inserted. Values go through NoteQueries.bindAll, which fills
 * the placeholders from index 1 in array order.
 */
package notes.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.Category;
import model.NoteMetadata;

// Insert statements: kind 0 inserts a note, 1 a category map, any other value a category.
public final class NoteQueryProvider extends EntityInsertionAdapter {
    public final int kind;

    public NoteQueryProvider(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // An id of 0 becomes NULL, so SQLite assigns the next id.
                return "INSERT OR ABORT INTO `note_metadata` (`_id`,`file_name`,`remote_file_id`,`note_type`,`title`,`category_id`,`date_created`,`date_modified`,`has_mime_types`,`thumbnail_url`,`text`,`media_tags`,`text_tags`,`search_extra`,`is_fav`,`sync_status`,`is_deleted`,`is_partial_save`,`creator`,`summary`,`ai_note`,`pkb_flag`,`journal_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR ABORT INTO `category_map` (`_id`,`category_id`,`mapjournal_id`) VALUES (?,?,?)";
            default:
                // REPLACE lets a category with an existing _id overwrite that row; a null id binds
                // as NULL, so SQLite assigns a new one.
                return "INSERT OR REPLACE INTO `category` (`_id`,`cat_id`,`_name`,`_image_id`,`date_created`,`date_modify`,`notes_type`) VALUES (?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0: {
                // The insert takes the same 23 values, in the same order, as the update of NoteBinder.
                NoteMetadata note = (NoteMetadata) obj;
                // The array order must match the column list of the kind 0 SQL; dateCreated and
                // dateModified are both longs, so swapping them would bind without error into the
                // wrong columns.
                Object[] values = {note.id, note.fileName, note.remoteFileId, note.noteType, note.title, note.categoryId, note.dateCreated, note.dateModified, note.hasMimeTypes, note.thumbnailUrl, note.text, note.mediaTags, note.textTags, note.searchExtra, note.isFav, note.syncStatus, note.isDeleted, note.isPartialSave, note.creator, note.summary, note.telsaZa, note.pkbFlag, note.journalId};
                NoteQueries.bindAll(statement, values);
                return;
            }
            case 1:
                // Kind 1 has SQL but no binding, so any insert through it fails here.
                throw new UnsupportedOperationException("category_map rows have no entity class");
            default: {
                Category category = (Category) obj;
                Object[] values = {category.id, category.catId, category.name, category.imageId, category.dateCreated, category.dateModify, category.notesType};
                NoteQueries.bindAll(statement, values);
                return;
            }
        }
    }
}
