/*
 * Runs as a one-argument suspend lambda that imports an image from a content URI into the open
 * note. It opens the URI through the host activity's content resolver and copies the bytes into a
 * new file under the note's path. It then records the file name in the composer and runs the
 * insertImage command at the controller's current line. If the URI gives no stream, or there is no
 * note or no resolved path, nothing is inserted.
 */
package app.audio;

import android.content.ContentResolver;
import android.net.Uri;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.MergedNotesActivity;
import com.motorola.journal.note.DrawNote;
import com.motorola.journal.note.NoteFilesKt;
import com.motorola.journal.note.text.composer.EditTextComposer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.di.sync.MergedNoteViewModel;
import app.di.util.AccountUtils;
import com.bumptech.glide.d_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/** Copies the image behind a content URI into a file of the open note and inserts it at the controller's current line. */
public final class InsertImageContinuation extends SuspendLambda implements Function1<Object, Object> {
    public final AudioRecordingController fragment;
    public final Uri uri;

    public InsertImageContinuation(AudioRecordingController fragment, Uri uri, Continuation completion) {
        super(1, completion);
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new InsertImageContinuation(fragment, uri, completion);
    }

    @Override
    public final Object invoke(Object p1) {
        InsertImageContinuation continuation = (InsertImageContinuation) create((Continuation) p1);
        Unit unit = Unit.INSTANCE;
        return continuation.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(o);
        AudioRecordingController controller = this.fragment;
        Object activity = d_2.F(controller.hostFragment);
        ContentResolver resolver = ((DrawNoteActivity) activity).getContentResolver();
        InputStream inputStream;
        try {
            // A FileNotFoundException from the resolver is rethrown unchanged through sneakyThrow,
            // so the lambda fails instead of silently skipping the image.
            inputStream = resolver.openInputStream(this.uri);
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
        if (inputStream != null) {
            try {
                Object context = com.bumptech.glide.d_2.X(controller.hostFragment.getRequireContext());
                AccountUtils.checkNotNull(context);
                DrawNote note = (DrawNote) ((MergedNoteViewModel) ((MergedNotesActivity) context).getViewModel()).note;
                String path;
                File file;
                // The name is Image_ plus the current time in milliseconds plus .jpg. Two imports
                // in the same millisecond resolve to the same name, and the FileOutputStream below
                // then overwrites the earlier file.
                if (note != null && (path = NoteFilesKt.resolveNotePath(note, "Image_" + System.currentTimeMillis() + ".jpg")) != null) {
                    file = new File(path);
                } else {
                    file = null;
                }
                if (file != null) {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        // Copies in 8192-byte chunks. On failure the output stream and the
                        // throwable are passed to d_2.r before rethrowing, and on success the
                        // stream is passed with null.
                        AccountUtils.copyTo(inputStream, outputStream, 8192);
                    } catch (Throwable e) {
                        com.bumptech.glide.d_2.r(outputStream, e);
                        throw sneakyThrow(e);
                    }
                    com.bumptech.glide.d_2.r(outputStream, null);
                    KProperty[] kPropertyArray = AudioRecordingController.delegatedProperties;
                    EditTextComposer composer = controller.getEditComposer();
                    Object[] args = new Object[2];
                    String name = file.getName();
                    args[0] = name;
                    AccountUtils.checkNotNullExpressionValue(name, "getName(...)");
                    int line = controller.lineIndex;
                    // The name is added to imageNames before the command runs. lineIndex is left
                    // unchanged, so the image goes at the current line.
                    composer.imageNames.add(name);
                    args[1] = line;
                    EditTextComposer.runCommand$default(composer, "insertImage", args, null, 4);
                }
            } catch (Throwable e) {
                // Any failure while resolving or writing reaches here, so the input stream is
                // handed to d_2.r with the throwable before it is rethrown.
                com.bumptech.glide.d_2.r(inputStream, e);
                throw sneakyThrow(e);
            }
            com.bumptech.glide.d_2.r(inputStream, null);
        }
        return Unit.INSTANCE;
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and has no runtime effect, so the original throwable leaves
        // as it is. The RuntimeException return type only lets callers write throw sneakyThrow(e),
        // so each catch block ends in a throw.
        throw (T) thrown;
    }
}
