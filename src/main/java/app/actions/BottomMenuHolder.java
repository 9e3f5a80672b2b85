package app.actions;

import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashSet;

/**
 * NoteDatabase.MIGRATION_&lt;kind&gt;: takes the note database from version kind - 1 to kind. Each step
 * brings the tables up to the schema of SyncType: missing tables are created and missing columns
 * are added with their definitions, so rows already stored keep their values.
 */
public final class BottomMenuHolder extends Migration {
    public final int kind;

    public BottomMenuHolder(int kind) {
        super(kind - 1, kind);
        this.kind = kind;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        for (String[] table : SyncType.NOTE_TABLES) {
            db.execSQL(SyncType.createSql(table));
            HashSet<String> columns = new HashSet<>();
            try (Cursor cursor = db.query("PRAGMA table_info(`" + table[0] + "`)")) {
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                }
            }
            // Column 1 is the primary key, which every version of the table has.
            for (int i = 2; i < table.length; i++) {
                String definition = table[i];
                if (!columns.contains(definition.substring(1, definition.indexOf('`', 1)))) {
                    db.execSQL("ALTER TABLE `" + table[0] + "` ADD COLUMN " + definition);
                }
            }
        }
    }
}
