/*
 * Builds and launches a system share chooser for a collection of files. When resizing is on, each
 * image file can be replaced by a redrawn copy. Every file then becomes a content URI paired with
 * a MIME type taken from its extension. A single item is sent with SEND, a stream extra and
 * ClipData; several are sent with SEND_MULTIPLE and a list of URIs. The chooser is given the
 * IntentSender of a broadcast PendingIntent, and the body runs without suspending and returns
 * Unit.
 */
package app.journal.util;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import app.ai.BitmapUtils;
import helper.ActivityResultHelper;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShareFilesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Context $context;
    public final Collection $items;
    public final boolean $resizeImages;

    public ShareFilesJob(Collection collection, Context context, boolean resizeImages, Continuation continuation) {
        super(2, continuation);
        this.$items = collection;
        this.$context = context;
        this.$resizeImages = resizeImages;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        ShareFilesJob shareFilesJob = new ShareFilesJob(this.$items, this.$context, this.$resizeImages, continuation);
        shareFilesJob.scope = receiver;
        return shareFilesJob;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((ShareFilesJob) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object state) {
        Intent chooser;
        String mimeType;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(state);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Iterable iterable = this.$items;
        Context context = this.$context;
        boolean resize = this.$resizeImages;
        // The 10 is only a size hint for the case where the iterable is not a Collection; here it
        // is the collection's own size.
        int fileCount = CollectionsKt.collectionSizeOrDefault(iterable, 10);
        ArrayList arrayList = new ArrayList(fileCount);
        Iterator it = iterable.iterator();
        Context targetContext = context;
        while (it.hasNext()) {
            File file = (File) it.next();
            Object result = file;
            // When resize is set, only jpg, jpeg and png, compared case-insensitively, are
            // redrawn; every other file passes through unchanged.
            if (resize) {
                String extension = FilesKt.getExtension(file);
                if (StringsKt.equals(extension, "jpg", true) || StringsKt.equals(extension, "jpeg", true) || StringsKt.equals(extension, "png", true)) {
                    Object attempt;
                    try {
                        // decodeFile yields null for a file it cannot decode. The null check then
                        // throws into the catch, so the original file is shared instead.
                        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath());
                        Intrinsics.checkNotNullExpressionValue(decoded, "decodeFile(...)");
                        Bitmap.Config config = decoded.getConfig();
                        Intrinsics.checkNotNull(config);
                        // Draws the decoded image into a new bitmap of the same width, height and
                        // config, which gives the canvas something it can draw on.
                        Bitmap copy = Bitmap.createBitmap(decoded.getWidth(), decoded.getHeight(), config);
                        Intrinsics.checkNotNullExpressionValue(copy, "createBitmap(...)");
                        Canvas canvas = new Canvas(copy);
                        canvas.drawBitmap(decoded, 0.0f, 0.0f, null);
                        com.bumptech.glide.c_2.H0(canvas, targetContext, canvas.getHeight());
                        String parent = file.getParent();
                        String name = file.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                        // The copy is saved beside the original with 1 before the extension, e.g.
                        // photo.jpg becomes photo1.jpg. A name without a dot, like photo, becomes
                        // photo1. followed by an empty extension.
                        attempt = new File(parent, StringsKt.substringBeforeLast(name, ".", name) + "1." + FilesKt.getExtension(file));
                        BitmapUtils.saveToFile(copy, (File) attempt);
                    } catch (Throwable th) {
                        attempt = kotlin.ResultKt.createFailure(th);
                    }
                    Throwable error = (attempt instanceof Result.Failure ? ((Result.Failure) attempt).exception : null);
                    if (error != null) {
                        error.printStackTrace();
                    }
                    // on failure the original file is shared
                    if (!(attempt instanceof Result.Failure)) {
                        result = attempt;
                    }
                }
            }
            // The list keeps input order and holds one file per input, either the redrawn copy or
            // the original.
            arrayList.add((File) result);
        }
        int uriCount = CollectionsKt.collectionSizeOrDefault(arrayList, 10);
        ArrayList<UriWithMime> arrayList2 = new ArrayList<>(uriCount);
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            File file2 = (File) it2.next();
            Uri uri = ActivityResultHelper.toContentUri(file2, targetContext);
            String extension = FilesKt.getExtension(file2);
            MimeTypeMap singleton = MimeTypeMap.getSingleton();
            String mimeTypeFromExtension = singleton.getMimeTypeFromExtension(extension);
            if (mimeTypeFromExtension == null) {
                mimeTypeFromExtension = "*/*";
            }
            arrayList2.add(new UriWithMime(uri, mimeTypeFromExtension));
        }
        Context context3 = this.$context;
        Intrinsics.checkNotNullParameter(context3, "context");
        // With nothing to share, an error is logged under the caller-derived tag and no chooser is
        // started.
        if (arrayList2.isEmpty()) {
            Log.e(LogTags.callerTag(), "share a empty collection!".toString(), null);
            return Unit.INSTANCE;
        }
        // The subject is a string resource formatted with the current date and time; the second
        // string is passed to createChooser as the title.
        String string = context3.getString(2131886884, DateFormat.getDateTimeInstance().format(new Date()));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = context3.getString(2131887028);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        int mimeCount = CollectionsKt.collectionSizeOrDefault(arrayList2, 10);
        ArrayList arrayList3 = new ArrayList(mimeCount);
        Iterator it3 = arrayList2.iterator();
        while (it3.hasNext()) {
            arrayList3.add(((UriWithMime) it3.next()).mime);
        }
        List distinctMimes = CollectionsKt.distinct(arrayList3);
        if (distinctMimes.size() <= 1) {
            mimeType = (String) CollectionsKt.first(distinctMimes);
        } else {
            mimeType = "*/*";
        }
        Log.d(LogTags.callerTag(), "share file, mime: " + ((Object) mimeType));
        Intent intent = new Intent();
        intent.putExtra("android.intent.extra.SUBJECT", string);
        intent.setType(mimeType);
        Intent intent2 = new Intent("moto.note.share.notes");
        // Request code 0 with this action; the chooser is handed this PendingIntent's IntentSender
        // so the broadcast fires once a target is picked.
        PendingIntent broadcast = PendingIntent.getBroadcast(context3, 0, intent2, 335544320);
        if (arrayList2.size() == 1) {
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.STREAM", ((UriWithMime) CollectionsKt.first(arrayList2)).uri);
            // ClipData repeats the single URI and its MIME type next to the stream extra.
            ClipData clipData = new ClipData(new ClipDescription("content", new String[]{((UriWithMime) CollectionsKt.first(arrayList2)).mime}), new ClipData.Item(((UriWithMime) CollectionsKt.first(arrayList2)).uri));
            intent.setClipData(clipData);
            intent.addFlags(1);
            // Flag 1 is set on both the inner intent and the chooser intent.
            Intent intentAddFlags = Intent.createChooser(intent, string2, broadcast.getIntentSender()).addFlags(1);
            Intrinsics.checkNotNullExpressionValue(intentAddFlags, "addFlags(...)");
            chooser = intentAddFlags;
        } else {
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            int streamCount = CollectionsKt.collectionSizeOrDefault(arrayList2, 10);
            ArrayList<Uri> arrayList4 = new ArrayList<>(streamCount);
            Iterator it4 = arrayList2.iterator();
            while (it4.hasNext()) {
                arrayList4.add(((UriWithMime) it4.next()).uri);
            }
            // The URIs are copied into a new ArrayList for the parcelable extra, in the same order
            // as the files.
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", new ArrayList<>(arrayList4));
            intent.addFlags(1);
            chooser = Intent.createChooser(intent, string2, broadcast.getIntentSender());
            Intrinsics.checkNotNullExpressionValue(chooser, "createChooser(...)");
        }
        com.bumptech.glide.c_2.R0(context3, null, false, chooser);
        return Unit.INSTANCE;
    }
}
