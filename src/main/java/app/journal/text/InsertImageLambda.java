/*
 * Copies an image from a content Uri into a new file for the current note and inserts it into the
 * editor at insertIndex. The stream opened through the content resolver is copied to a file named
 * with the current time. The file name is then added to the composer's imageNames and passed, with
 * the index, to the composer function insertImage. If the resolver returns no stream, nothing
 * happens. Any exception, checked ones included, leaves through sneakyThrow unchanged.
 */
package app.journal.text;

import android.net.Uri;

import com.motorola.journal.note.NoteFilesKt;
import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditTextComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;

public final class InsertImageLambda extends SuspendLambda implements Function1<Object, Object> {
    public final TextNoteActivity activity;
    public final Uri uri;

    public InsertImageLambda(TextNoteActivity textNoteActivity, Uri uri, Continuation continuation) {
        super(1, continuation);
        this.activity = textNoteActivity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new InsertImageLambda(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        InsertImageLambda insertImageLambda = (InsertImageLambda) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        insertImageLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);
            TextNoteActivity textNoteActivity = this.activity;
            // A Uri that cannot be opened throws FileNotFoundException here, which passes through
            // the outer catch.
            InputStream openInputStream = textNoteActivity.getContentResolver().openInputStream(this.uri);
            if (openInputStream != null) {
                try {
                    // The name is Image_ followed by the current milliseconds and .jpg.
                    // resolveNotePath turns that name into a path using the note.
                    File file = new File(NoteFilesKt.resolveNotePath(textNoteActivity.getNote(), "Image_" + System.currentTimeMillis() + ".jpg"));
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // Copies in 8192-byte chunks until the input stream ends.
                        ByteStreamsKt.copyTo(openInputStream, fileOutputStream, 8192);
                    } catch (Throwable th) {
                        // On failure, r receives the output stream and the Throwable before it is
                        // rethrown; on success, r receives null. The input stream follows the same
                        // pattern further down.
                        com.bumptech.glide.d_2.r(fileOutputStream, th);
                        throw th;
                    }
                    com.bumptech.glide.d_2.r(fileOutputStream, null);
                    EditTextComposer editTextComposer = textNoteActivity.composer;
                    if (editTextComposer != null) {
                        Object[] objArr = new Object[2];
                        String name = file.getName();
                        objArr[0] = name;
                        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                        int i = textNoteActivity.insertIndex;
                        // The name is added to imageNames before insertImage is called, so the
                        // list holds it even if that call throws.
                        editTextComposer.imageNames.add(name);
                        objArr[1] = i;
                        // insertImage receives the file name and the index; insertIndex itself
                        // does not move here.
                        EditTextComposer.callFunction(editTextComposer, "insertImage", objArr, null, 4);
                    } else {
                        // At this point the image file has already been written, so a null
                        // composer throws after the copy.
                        Intrinsics.throwUninitializedPropertyAccessException("composer");
                        throw null;
                    }
                } catch (Throwable th) {
                    com.bumptech.glide.d_2.r(openInputStream, th);
                    throw th;
                }
                com.bumptech.glide.d_2.r(openInputStream, null);
            }
            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked I/O exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
