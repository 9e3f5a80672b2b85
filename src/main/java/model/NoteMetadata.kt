package model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of `note_metadata`: the index entry of a note archive. The constructor takes the
 * columns in the order the DAO binds them (see notes.db.NoteBinder); telsaZa is the `ai_note`
 * column, the AI note type (1 meeting, 2 journal, 0 a regular note).
 */
@Entity(tableName = "note_metadata")
data class NoteMetadata(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") @JvmField var id: Long,
    @ColumnInfo(name = "file_name") @JvmField var fileName: String?,
    @ColumnInfo(name = "remote_file_id") @JvmField var remoteFileId: String?,
    @ColumnInfo(name = "note_type") @JvmField var noteType: Int,
    @ColumnInfo(name = "title") @JvmField var title: String?,
    @ColumnInfo(name = "category_id") @JvmField var categoryId: Long?,
    @ColumnInfo(name = "date_created") @JvmField var dateCreated: Long,
    @ColumnInfo(name = "date_modified") @JvmField var dateModified: Long,
    @ColumnInfo(name = "has_mime_types") @JvmField var hasMimeTypes: Int,
    @ColumnInfo(name = "thumbnail_url") @JvmField var thumbnailUrl: String?,
    @ColumnInfo(name = "text") @JvmField var text: String?,
    @ColumnInfo(name = "media_tags") @JvmField var mediaTags: String?,
    @ColumnInfo(name = "text_tags") @JvmField var textTags: String?,
    @ColumnInfo(name = "search_extra") @JvmField var searchExtra: String?,
    @ColumnInfo(name = "is_fav") @JvmField var isFav: Int,
    @ColumnInfo(name = "sync_status") @JvmField var syncStatus: Int,
    @ColumnInfo(name = "is_deleted") @JvmField var isDeleted: Int,
    @ColumnInfo(name = "is_partial_save") @JvmField var isPartialSave: Int,
    @ColumnInfo(name = "creator") @JvmField var creator: String?,
    @ColumnInfo(name = "summary") @JvmField var summary: String?,
    @ColumnInfo(name = "ai_note") @JvmField var telsaZa: Int,
    @ColumnInfo(name = "pkb_flag") @JvmField var pkbFlag: Int,
    @ColumnInfo(name = "journal_id") @JvmField var journalId: Long?,
)
