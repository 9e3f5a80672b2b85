/*
 * Builds a Note.Header from stored note metadata. It copies the type, category id, times, title
 * and telsaZa, and rebuilds the search entries from a JSON array. It then fills in the category
 * colour and name from the lazily built category manager, attaches any note text, and points the
 * real path into the notes directory. Any checked exception, such as a JSON parse error, is
 * rethrown unchanged without being declared.
 */
package app.di.note;

import com.motorola.journal.note.Note;
import com.motorola.journal.note.NoteFilesKt;
import com.motorola.journal.note.SearchableInfo;
import com.motorola.journal.note.SearchableInfoCreator;

import app.accountutil.Category;
import model.NoteMetadata;
import app.di.util.AccountUtils;
import kotlin.Lazy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NoteHeaderMapper {
    public static final Companion Companion = new Companion();

    /** The mapper's companion; it holds nothing. */
    public static final class Companion {
    }

    public static final Note.Header toNoteHeader(NoteMetadata metadata) {
        try {
            AccountUtils.checkNotNullParameter(metadata, "notesMetaData");
            Note.Header note$Header = new Note.Header(metadata.noteType);
            Long categoryId = metadata.categoryId;
            // A null categoryId fails here, when the header holds only its type.
            AccountUtils.checkNotNull(categoryId);
            note$Header.setCategoryId(categoryId);
            note$Header.setCreateTime(metadata.dateCreated);
            note$Header.setModifyTime(metadata.dateModified);
            note$Header.setTitle(metadata.title);
            note$Header.setTelsaZa(metadata.telsaZa);
            String searchInfoJson = metadata.searchExtra;
            // A null or empty searchExtra leaves the header's search infos untouched. Otherwise
            // each array element must be a JSON object, or getJSONObject throws. Elements for
            // which fromJson returns null are skipped, so three elements with one unreadable give
            // two infos.
            if (searchInfoJson != null && searchInfoJson.length() != 0) {
                JSONArray jSONArray = new JSONArray(metadata.searchExtra);
                ArrayList arrayList = new ArrayList();
                int length = jSONArray.length();
                for (int i2 = 0; i2 < length; i2++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i2);
                    AccountUtils.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
                    SearchableInfo searchableInfoCreateFromJson = SearchableInfoCreator.fromJson(jSONObject);
                    if (searchableInfoCreateFromJson != null) {
                        arrayList.add(searchableInfoCreateFromJson);
                    }
                }
                note$Header.setSearchInfos((SearchableInfo[]) arrayList.toArray(new SearchableInfo[0]));
            }
            Lazy categoryManager = CategoryManagerHolder.categoryManager$delegate;
            Category categoryById = ((NoteViewModel) categoryManager.getValue()).getCategory(note$Header.getCategoryId());
            // An unknown category id falls back to the manager's entry keyed -99; if that entry is
            // absent too, checkNotNull fails.
            if (categoryById == null) {
                Object fallback = ((NoteViewModel) categoryManager.getValue()).categoryMap.get(-99L);
                AccountUtils.checkNotNull(fallback);
                categoryById = (Category) fallback;
            }
            note$Header.setCategoryColor(categoryById.color);
            note$Header.setCategoryName(categoryById.name);
            String noteText = metadata.text;
            // Text is attached only when it is non-null and non-empty.
            if (noteText != null && noteText.length() != 0) {
                String noteText2 = metadata.text;
                AccountUtils.checkNotNull(noteText2);
                NoteFilesKt.putNoteText(note$Header, noteText2);
            }
            // The real path is the notes directory's absolute path, a slash, then fileName, so
            // /data/notes and a.zip give /data/notes/a.zip.
            note$Header.setRealPath(NoteFilesKt.getNotesDirectory().getAbsolutePath() + "/" + metadata.fileName);
            return note$Header;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at the call site, so the unchecked cast has no effect at run time and the
        // original throwable propagates; the RuntimeException return type only lets the caller
        // write throw.
        throw (T) thrown;
    }
}
