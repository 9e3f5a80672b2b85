/*
 * A coroutine body that exports a note header to its final file path and records that path on the
 * header. When pinning was requested, it stores the path as the pinned note name. It logs the
 * start and the elapsed milliseconds under the saver's tag. create copies the captured values into
 * a fresh instance for each run, and invoke builds one and runs it straight through, since the
 * body has no suspension points.
 */
package app.di.note;

import android.util.Log;

import com.motorola.journal.note.NoteFilesKt;
import com.motorola.journal.note.Note;

import app.boot.AppPrefs;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SaveFinalFileLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $filePath;
    public final Note.Header $noteHeader;
    public final boolean $pinRequested;
    public final NoteSaver this$0;

    public SaveFinalFileLambda(NoteSaver noteSaver, String str, Note.Header note$Header, boolean z, Continuation continuation) {
        super(2, continuation);
        this.this$0 = noteSaver;
        this.$filePath = str;
        this.$noteHeader = note$Header;
        this.$pinRequested = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveFinalFileLambda(this.this$0, this.$filePath, this.$noteHeader, this.$pinRequested, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveFinalFileLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value it resumed with is a failure; this is the only resume check, as
        // the body never suspends.
        kotlin.ResultKt.throwOnFailure(obj);
        String str = this.this$0.tag;
        long jCurrentTimeMillis = System.currentTimeMillis();
        String strValueOf = "save: zip dir to final file".toString();
        if (strValueOf == null) {
            strValueOf = "null";
        }
        Log.d(str, strValueOf);
        String str2 = this.$filePath;
        // A null filePath skips both the export and the pinning, but the end log still runs.
        if (str2 != null) {
            Note.Header note$Header = this.$noteHeader;
            NoteFilesKt.exportTo(note$Header, str2);
            note$Header.setRealPath(str2);
            String realPath = note$Header.getRealPath();
            // Pinning needs both the request and a non-null real path read back from the header.
            if (this.$pinRequested && realPath != null) {
                // An existing pinned_note_name is never overwritten, and nothing is stored while
                // check_note_is_pinned is false.
                boolean zIsNull = AppPrefs.getString("pinned_note_name") == null;
                if (AppPrefs.getBoolean("check_note_is_pinned", false) && zIsNull) {
                    AppPrefs.putString("pinned_note_name", realPath);
                }
            }
        }
        // Elapsed time is wall-clock milliseconds since the start log, so a start of 1000 and an
        // end of 1250 log 250.
        String strValueOf2 = ("save: zip dir to final file - end, " + (System.currentTimeMillis() - jCurrentTimeMillis)).toString();
        Log.d(str, strValueOf2 != null ? strValueOf2 : "null");
        return Unit.INSTANCE;
    }
}
