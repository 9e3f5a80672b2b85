/*
 * Each table row holds the table name at index 0, the primary key at 1 and its other columns after
 * that. createSql turns a row into CREATE TABLE IF NOT EXISTS, and the create and drop hooks loop
 * over the rows that kind selects. BottomMenuHolder's migration reads the same NOTE_TABLES and
 * createSql, so a column listed here is both created on a new install and added on upgrade. onOpen
 * sets Room's database field by reflection before starting the invalidation tracker.
 */
package app.actions;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.lang.reflect.Field;

/**
 * The open-helper delegate of both Room databases: kind 1 holds the NoteDatabase schema, kind 2
 * the ActionDatabase schema. Each table is its name followed by its column definitions.
 */
public final class SyncType extends RoomOpenHelper.Delegate {
    /**
     * A NOT NULL column added here needs a DEFAULT, since SQLite refuses ALTER TABLE ADD COLUMN
     * NOT NULL without one and the migration adds columns that way.
     */
    public static final String[][] NOTE_TABLES = {
            {"note_metadata", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", "`file_name` TEXT", "`remote_file_id` TEXT",
                    "`note_type` INTEGER NOT NULL DEFAULT 0", "`title` TEXT", "`category_id` INTEGER",
                    "`date_created` INTEGER NOT NULL DEFAULT 0", "`date_modified` INTEGER NOT NULL DEFAULT 0",
                    "`has_mime_types` INTEGER NOT NULL DEFAULT 0", "`thumbnail_url` TEXT", "`text` TEXT", "`media_tags` TEXT",
                    "`text_tags` TEXT", "`search_extra` TEXT", "`is_fav` INTEGER NOT NULL DEFAULT 0",
                    "`sync_status` INTEGER NOT NULL DEFAULT 0", "`is_deleted` INTEGER NOT NULL DEFAULT 0",
                    "`is_partial_save` INTEGER NOT NULL DEFAULT 0", "`creator` TEXT", "`summary` TEXT",
                    "`ai_note` INTEGER NOT NULL DEFAULT 0", "`pkb_flag` INTEGER NOT NULL DEFAULT 0", "`journal_id` INTEGER"},
            {"category", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT", "`cat_id` INTEGER", "`_name` TEXT", "`_image_id` INTEGER",
                    "`date_created` INTEGER", "`date_modify` INTEGER", "`notes_type` INTEGER"},
            {"category_map", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT", "`category_id` INTEGER", "`mapjournal_id` INTEGER"}};
    public static final String[][] ACTION_TABLES = {
            {"action_table", "`action_id` INTEGER PRIMARY KEY NOT NULL", "`content` TEXT", "`create_time` INTEGER NOT NULL DEFAULT 0",
                    "`last_remind_time` INTEGER NOT NULL DEFAULT 0", "`handled_time` INTEGER NOT NULL DEFAULT 0",
                    "`update_time` INTEGER NOT NULL DEFAULT 0", "`remind_count` INTEGER NOT NULL DEFAULT 0"}};

    public final RoomDatabase database;
    public final int kind;

    public SyncType(RoomDatabase database, int version, int kind) {
        super(version);
        this.database = database;
        this.kind = kind;
    }

    /**
     * Any kind other than 1 gets the action tables.
     */
    public final String[][] tables() {
        return this.kind == 1 ? NOTE_TABLES : ACTION_TABLES;
    }

    /**
     * For the category_map row this gives CREATE TABLE IF NOT EXISTS `category_map` (`_id` INTEGER
     * PRIMARY KEY AUTOINCREMENT, `category_id` INTEGER, `mapjournal_id` INTEGER); IF NOT EXISTS
     * makes it a no-op on a table that already exists.
     */
    public static String createSql(String[] table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(table[0]).append("` (");
        for (int i = 1; i < table.length; i++) {
            sql.append(i > 1 ? ", " : "").append(table[i]);
        }
        return sql.append(")").toString();
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        for (String[] table : tables()) {
            db.execSQL(createSql(table));
        }
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // IF EXISTS lets the drop pass over tables that were never created.
        for (String[] table : tables()) {
            db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
    }

    /**
     * What the generated delegate, an inner class of the database, does on open: it keeps the open
     * database in the protected mDatabase field and starts the invalidation tracker on it.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        try {
            // The field is looked up by name on RoomDatabase itself; if it is absent, the failure
            // surfaces as IllegalStateException.
            Field field = RoomDatabase.class.getDeclaredField("mDatabase");
            field.setAccessible(true);
            field.set(this.database, db);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Runs only after the field assignment succeeded, against the same db.
        this.database.getInvalidationTracker().internalInit$room_runtime_release(db);
    }
}
