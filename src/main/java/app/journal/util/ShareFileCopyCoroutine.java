/*
 * Copies a note's share files out of its zip archive into a destination directory and returns the
 * list of files written. The note header names the entries; when it names none, or starts with
 * thumbnail.png, the header is reloaded from the zip itself. Each entry is copied inside its own
 * try, so a failing entry is printed and skipped while the rest still copy. The body never
 * suspends: create binds the scope to a fresh instance, and invoke runs the whole copy straight
 * through.
 */
package app.journal.util;

import com.motorola.journal.note.Note;
import com.motorola.journal.note.NoteFilesKt;

import helper.ActivityResultHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShareFileCopyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final File $destDir;
    public final Note.Header $header;
    public final String $prefix;

    public ShareFileCopyCoroutine(Note.Header note$Header, File file, String str, Continuation continuation) {
        super(2, continuation);
        this.$destDir = file;
        this.$header = note$Header;
        this.$prefix = str;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // A fresh instance per run reuses the captured header, directory and prefix while scope is
        // set per call.
        ShareFileCopyCoroutine shareFileCopyCoroutine = new ShareFileCopyCoroutine(this.$header, this.$destDir, this.$prefix, continuation);
        shareFileCopyCoroutine.scope = receiver;
        return shareFileCopyCoroutine;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((ShareFileCopyCoroutine) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object state) {
        Object result;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(state);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // The destination directory is prepared before any file is written into it.
        ActivityResultHelper.prepareDir(this.$destDir, true);
        String[] shareFiles = this.$header.getShareFiles();
        // Prefers the explicit share list; without one, the thumbnail name alone is used.
        List shareNames = shareFiles != null ? ArraysKt.toList(shareFiles) : CollectionsKt.listOf(this.$header.getThumbnail());
        // An empty list, or one starting with thumbnail.png, falls back to the header stored
        // inside the zip. checkNotNull throws if that header cannot be loaded, which ends the
        // whole copy rather than one entry.
        if (shareNames.isEmpty() || Intrinsics.areEqual(shareNames.get(0), "thumbnail.png")) {
            Note.Header zipHeader = NoteFilesKt.loadHeaderFromZip(this.$header.getRealPath());
            Intrinsics.checkNotNull(zipHeader);
            String[] zipShareFiles = zipHeader.getShareFiles();
            shareNames = zipShareFiles != null ? ArraysKt.toList(zipShareFiles) : CollectionsKt.listOf(zipHeader.getThumbnail());
        }
        List<String> names = shareNames;
        ArrayList nonEmptyNames = new ArrayList();
        for (Object candidate : names) {
            // Empty names are dropped, so a blank thumbnail name never leads to a copy attempt.
            if (((String) candidate).length() > 0) {
                nonEmptyNames.add(candidate);
            }
        }
        String prefix = this.$prefix;
        ArrayList copied = new ArrayList();
        for (String name : (ArrayList<String>) nonEmptyNames) {
            try {
                // Output names follow prefix_modifyTime_entry, e.g. prefix share, time 1700 and
                // entry page1.png give share_1700_page1.png. A later copy with the same name
                // overwrites the earlier file.
                File file = new File(this.$destDir, prefix + "_" + this.$header.getModifyTime() + "_" + name);
                String realPath = this.$header.getRealPath();
                Intrinsics.checkNotNull(realPath);
                // The zip is reopened for each entry and closed in finally, whatever the copy
                // outcome.
                ZipFile zipFile = new ZipFile(realPath);
                try {
                // If the entry is missing or unreadable, the failure is caught below and that name
                // is skipped.
                InputStream inputStream = zipFile.getInputStream(zipFile.getEntry(name));
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        Intrinsics.checkNotNull(inputStream);
                        // Streams the entry into the file with an 8192-byte buffer.
                        ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
                    } catch (Throwable copyError) {
                        com.bumptech.glide.d_2.r(fileOutputStream, copyError);
                        throw copyError;
                    }
                    com.bumptech.glide.d_2.r(fileOutputStream, null);
                } catch (Throwable streamError) {
                    com.bumptech.glide.d_2.r(inputStream, streamError);
                    throw streamError;
                }
                com.bumptech.glide.d_2.r(inputStream, null);
                } finally {
                    zipFile.close();
                }
                result = file;
            } catch (Throwable th) {
                // Any error becomes a Result failure rather than aborting the loop.
                result = kotlin.ResultKt.createFailure(th);
            }
            Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
            if (error != null) {
                error.printStackTrace();
            }
            // Only successful copies are collected, so the returned list can be shorter than the
            // name list, or empty.
            if (!(result instanceof Result.Failure) && result != null) {
                copied.add(result);
            }
        }
        return copied;
    }
}
