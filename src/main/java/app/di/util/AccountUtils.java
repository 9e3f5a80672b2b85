/*
 * Thin static forwarders and a few small features gathered behind one class. Most methods pass
 * straight to Kotlin's Intrinsics, collection, stream and coroutine helpers, several of them under
 * more than one name with the same behavior. The account look-ups all funnel into
 * currentAccountName, which picks one of two sources by ConfigHolder.isEnabled, and the ticket
 * methods pass that name on. Printing runs in order: printNotes hands a copy of the notes to
 * NotesPrintAdapter, the print framework calls onLayout, which stores the chosen attributes, and
 * then onWrite, which reads them to render one PDF page per note.
 */
package app.di.util;

import android.accounts.Account;
import android.app.NotificationChannel;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.e_2;
import com.google.android.material.snackbar.Snackbar;
import com.lenovo.lsf.lenovoid.STInfo;
import com.motorola.journal.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.motorola.journal.note.Note;
import com.motorola.journal.note.NoteFilesKt;
import com.motorola.journal.note.RectUnion;
import com.motorola.journal.note.Rectable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import account.auth.SingleUserAuthHelper;
import app.notes.util.NoteUtils;
import app.drawable.AccountTypeUtils;
import app.drawable.ConfigHolder;
import provider.CursorQueries;
import app.journal.util.ToolType;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.ContextScope;

/**
 * Static helpers the app calls under one name: Kotlin's null checks, list and coroutine helpers,
 * rect unions, pointer tool types, and the Lenovo ID account look-ups.
 */
public final class AccountUtils {
    /** The "Stylus Removed" notification channel, once created or found. */
    public static NotificationChannel stylusChannel;
    public static boolean stylusRemovedFlag;

    /**
     * Private so that the class only serves its static members.
     */
    private AccountUtils() {
    }

    /**
     * Null-safe equality: two nulls are equal, a single null is unequal, and otherwise the result
     * is first.equals(second).
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * Returns -1, 0 or 1 by the order of the two ints; for example compare(3, 7) gives -1 and
     * compare(7, 7) gives 0.
     */
    public static int compare(int first, int second) {
        return Intrinsics.compare(first, second);
    }

    /**
     * Throws NullPointerException when value is null and does nothing otherwise; checkNotEmpty,
     * requireNonNull and requireNotNull below make exactly the same call, so none of them looks at
     * a length or size.
     */
    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotEmpty(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void requireNonNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void requireNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /**
     * Throws NullPointerException whose message names the parameter when value is null; the next
     * six methods are the same call under other names.
     */
    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParam(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void requireNotNullArg(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void requireParam(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * Throws NullPointerException carrying the expression text when value is null; the seven
     * methods that follow make the same call.
     */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionValueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void requireNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Always throws UninitializedPropertyAccessException naming the property, so a call never
     * returns normally; the two methods below do the same.
     */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void uninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /**
     * Copies input to output in chunks of bufferSize bytes until the input ends and returns the
     * number of bytes copied; neither stream is closed, so the caller still owns both.
     */
    public static long copyTo(InputStream input, OutputStream output, int bufferSize) {
        return ByteStreamsKt.copyTo(input, output, bufferSize);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        // Wraps the array without copying: the list has a fixed size, and writes to the array show
        // in the list.
        return ArraysKt.asList(elements);
    }

    /**
     * Returns an immutable one-element list; a null element is kept as its single item.
     */
    public static <T> List<T> singleItemList(T element) {
        return CollectionsKt.listOf(element);
    }

    /**
     * Returns the size minus one, so an empty list gives -1 and a three-item list gives 2.
     */
    public static int getLastIndex(List<?> list) {
        return CollectionsKt.getLastIndex(list);
    }

    /**
     * launch with R8's default mask: bit 1 drops context, bit 2 drops start (passed as the
     * CoroutineStart ordinal).
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, int start, Function2 block, int mask) {
        // Example: mask 3 ignores both arguments and launches with an empty context, started at
        // once; mask 0 with start 1 uses CoroutineStart.values()[1], LAZY, so the job waits for
        // start() or join(). With bit 2 clear, a start outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        return BuildersKt.launch(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : CoroutineStart.values()[start], block);
    }

    /**
     * Each call makes a new main-thread scope with its own SupervisorJob, and the caller must
     * cancel it to stop its jobs; the cast holds because MainScope builds a ContextScope.
     */
    public static ContextScope createScope() {
        return (ContextScope) CoroutineScopeKt.MainScope();
    }

    /**
     * Also a new MainScope on each call, returned without the cast; scope() below does the same.
     */
    public static CoroutineScope mainScope() {
        return CoroutineScopeKt.MainScope();
    }

    public static CoroutineScope scope() {
        return CoroutineScopeKt.MainScope();
    }

    /** Grows rect to cover bounds (an unset rect takes bounds). */
    public static void includeRect(RectF rect, RectF bounds) {
        RectUnion.unionRect(rect, bounds);
    }

    public static void unionRectable(Rectable rectable, RectF rect) {
        RectUnion.unionRect(rectable.getRect(), rect);
    }

    /** A layer's rect grows to cover bounds (the same as unionRectable). */
    public static void includeRect(Rectable rectable, RectF bounds) {
        unionRectable(rectable, bounds);
    }

    /** A layer's bounds grow to cover the changed rect. */
    public static void notifyBoundsChanged(Rectable layer, RectF rect) {
        layer.union(rect);
    }

    /**
     * Maps a MotionEvent tool type to the app's ToolType. Unknown types give INVALID; pressure is
     * read as given and does not change the result.
     */
    public static ToolType toToolType(int toolType, float pressure) {
        // A stylus's eraser end reports TOOL_TYPE_ERASER and still maps to STYLUS, so both ends
        // count as the pen; a mouse or TOOL_TYPE_UNKNOWN falls to INVALID.
        switch (toolType) {
            case MotionEvent.TOOL_TYPE_FINGER:
                return ToolType.FINGER;
            case MotionEvent.TOOL_TYPE_STYLUS:
            case MotionEvent.TOOL_TYPE_ERASER:
                return ToolType.STYLUS;
            case MotionEvent.TOOL_TYPE_PALM:
                return ToolType.PALM;
            default:
                return ToolType.INVALID;
        }
    }

    public static ToolType resolveToolType(int toolType, float pressure) {
        return toToolType(toolType, pressure);
    }

    /** Dialog windows handle insets themselves where the system draws them edge to edge. */
    public static boolean shouldHandleInsets(Context context) {
        // Both checks must pass: a device on API 35 running an app that targets 34 gives false, as
        // does an app targeting 35 on an API 34 device.
        return Build.VERSION.SDK_INT >= 35 && context.getApplicationInfo().targetSdkVersion >= 35;
    }

    public static void showSnackbar(View view, int resId, Function0<Unit> action) {
        // The bar uses LENGTH_LONG; tapping the OK action runs action on the main thread, and a
        // bar that times out never runs it.
        Snackbar.make(view, resId, Snackbar.LENGTH_LONG)
                .setAction(android.R.string.ok, v -> action.invoke())
                .show();
    }

    /**
     * Name of the Lenovo ID account signed in, or null: the device's account where the device's
     * account app signs in (single sign-on), else the one this app signed in (its user data).
     */
    public static String currentAccountName(Context context) {
        // On this path the login comes from this app's stored values: "UserName" is read and
        // returned only when "IsLogon" reads exactly "1", and any other value, null included,
        // gives null.
        if (!ConfigHolder.isEnabled(context)) {
            return "1".equals(CursorQueries.readValue(context, "IsLogon")) ? CursorQueries.readValue(context, "UserName") : null;
        }
        // Otherwise the account of the type AccountTypeUtils gives is looked up, and no matching
        // account gives null.
        Account account = e_2.a(context, AccountTypeUtils.getAccountType(context));
        return account == null ? null : account.name;
    }

    /**
     * Returns the result of currentAccountName unchanged, as do the next two methods, so getUserId
     * also gives the account name.
     */
    public static String getAccountName(Context context) {
        return currentAccountName(context);
    }

    public static String getLoginAccountName(Context context) {
        return currentAccountName(context);
    }

    public static String getUserId(Context context) {
        return currentAccountName(context);
    }

    /** The realm's service ticket: the cached one when useCache allows it, else a fresh one. */
    public static STInfo fetchStInfo(Context context, String realm, String accountName, boolean useCache, String appName) {
        // appName is passed only on the cached path; with useCache false it is ignored.
        return useCache
                ? SingleUserAuthHelper.getStWithCache(context, realm, accountName, appName, null, null)
                : SingleUserAuthHelper.getStInfo(context, realm, accountName, null);
    }

    public static STInfo getStInfo(Context context, String realm, String accountName, boolean useCache, String appName) {
        return fetchStInfo(context, realm, accountName, useCache, appName);
    }

    /** The current account's service ticket for the realm, or an error code. */
    public static String getUserDataValue(Context context, String realm) {
        // When no one is signed in, currentAccountName gives null, and that null is passed on as
        // the account.
        return SingleUserAuthHelper.getStToken(context, realm, currentAccountName(context));
    }
    /**
     * Prints the notes through the system print service, one note a page: its title and text, and
     * under them its thumbnail when it has one.
     */
    public static void printNotes(List<Note.Header> notes, Context context, PrintAttributes attributes) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // The notes are copied, so the adapter's pages stay fixed even if the caller edits its
        // list after print returns; the print job is named after the app.
        printManager.print(context.getString(R.string.app_name), new NotesPrintAdapter(context, new ArrayList<>(notes)), attributes);
    }

    /**
     * The framework calls onLayout before onWrite, and onWrite reads the attributes that onLayout
     * stored, so it depends on that order.
     */
    private static final class NotesPrintAdapter extends PrintDocumentAdapter {
        private final Context context;
        private final List<Note.Header> pages;
        private PrintAttributes attributes;

        NotesPrintAdapter(Context context, List<Note.Header> pages) {
            this.context = context;
            this.pages = pages;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            // Stored before the cancel check, so the latest attributes are kept even when this
            // layout is cancelled.
            this.attributes = newAttributes;
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            // The page count is known before any drawing because each note takes exactly one page;
            // true tells the framework the layout changed, so it asks for a new write.
            callback.onLayoutFinished(new PrintDocumentInfo.Builder("notes.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(this.pages.size())
                    .build(), true);
        }

        /** Lays the text out in the page's width from the top of the area; returns its height. */
        private static int drawText(Canvas canvas, RectF area, String text, float size, boolean bold) {
            // Null or empty text takes no room, so the caller's area.top stays where it was.
            if (text == null || text.isEmpty()) {
                return 0;
            }
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(size);
            paint.setFakeBoldText(bold);
            // Lines wrap at the area's width, cut to a whole number.
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, (int) area.width()).build();
            canvas.save();
            // The clip keeps text that runs past the area's bottom off the page, and the
            // translation puts the layout's origin at the area's top-left; restore undoes both
            // before the next drawing.
            canvas.clipRect(area);
            canvas.translate(area.left, area.top);
            layout.draw(canvas);
            canvas.restore();
            // The gap below the text equals the font size: a layout 40 high at size 18 moves the
            // next top down by 58.
            return layout.getHeight() + (int) size;
        }

        /**
         * Writes one page a note. Each page is drawn on a bitmap at twice its size in points and
         * placed on the PDF page as an image, as the app makes its other PDFs (pdfbox,
         * NoteUtils.rotateAndEncodeBitmap).
         */
        @Override
        public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            // Sizes and margins come in mils (1/1000 inch); PDF pages are measured in points (1/72 inch).
            float mil = 72f / 1000f;
            PrintAttributes.MediaSize size = this.attributes.getMediaSize();
            PrintAttributes.Margins margins = this.attributes.getMinMargins();
            // US Letter, 8500 by 11000 mils, becomes a 612 by 792 point page.
            float width = size.getWidthMils() * mil;
            float height = size.getHeightMils() * mil;
            // try-with-resources closes the document on every exit, including the cancel return
            // and an IOException.
            try (PDDocument document = new PDDocument()) {
                for (Note.Header note : this.pages) {
                    // Cancellation is checked before each note; returning here leaves the
                    // destination unwritten, since saving comes only after the loop.
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        return;
                    }
                    PDPage page = new PDPage(new PDRectangle(width, height));
                    document.addPage(page);
                    // For Letter this bitmap is 1224 by 1584 pixels, about 7.8 MB in ARGB_8888;
                    // the 2x scale below lets all drawing use points while the image keeps two
                    // pixels per point, 144 per inch once fitted to the page.
                    Bitmap pageBitmap = Bitmap.createBitmap((int) (width * 2), (int) (height * 2), Bitmap.Config.ARGB_8888);
                    // A white, opaque background, so the parts left uncovered print white.
                    pageBitmap.eraseColor(Color.WHITE);
                    pageBitmap.setHasAlpha(false);
                    Canvas canvas = new Canvas(pageBitmap);
                    canvas.scale(2f, 2f);
                    // The printable area is the page less the minimum margins, in points; drawing
                    // narrows it from the top.
                    RectF area = new RectF(margins.getLeftMils() * mil, margins.getTopMils() * mil,
                            width - margins.getRightMils() * mil, height - margins.getBottomMils() * mil);
                    // Each drawText moves area.top down by the height it used, so the text starts
                    // under the title and the thumbnail sits under both.
                    area.top += drawText(canvas, area, note.getTitle(), 18f, true);
                    // A note without extras yields null text, which draws nothing.
                    Object text = note.getExtra() == null ? null : note.getExtra().getPrimitiveExtra("EXTRA_TEXT_NOTE_TEXT");
                    area.top += drawText(canvas, area, (String) text, 12f, false);
                    String fileName = note.getFileName();
                    // The thumbnail is the note file's name with its extension replaced by .png,
                    // in the thumbnails folder, so "abc.note" looks for "abc.png"; it is skipped
                    // when there is no file name or the text already filled the area, and a
                    // missing file decodes to null.
                    Bitmap bitmap = fileName == null || area.height() <= 0 ? null : BitmapFactory.decodeFile(
                            new File(NoteFilesKt.getThumbnailsDir(), FilesKt.getNameWithoutExtension(new File(fileName)) + ".png").getPath());
                    if (bitmap != null) {
                        // Scaled to fit the rest of the printable area, keeping the aspect ratio.
                        Matrix matrix = new Matrix();
                        // CENTER keeps the aspect ratio and centres the image: a 400 by 300
                        // thumbnail in a 500 by 250 area scales by 250/300, to about 333 by 250.
                        matrix.setRectToRect(new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()), area, Matrix.ScaleToFit.CENTER);
                        canvas.drawBitmap(bitmap, matrix, null);
                        // Freed right after drawing; from here on only pageBitmap is needed.
                        bitmap.recycle();
                    }
                    // The content stream is closed before the next page is built, which completes
                    // this page's drawing.
                    try (PDPageContentStream contents = new PDPageContentStream(document, page)) {
                        // The image spans the whole page from its lower-left corner, so the
                        // double-size bitmap is shrunk to the page size.
                        contents.drawImage(NoteUtils.rotateAndEncodeBitmap(pageBitmap, document, page), 0f, 0f, width, height);
                    }
                    // Recycled only after the encoded image has been built from it.
                    pageBitmap.recycle();
                }
                // The whole document is written to the destination once, after every page is
                // built.
                document.save(new FileOutputStream(destination.getFileDescriptor()));
                // Every note is written whatever pageRanges asked for, so all pages are reported.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException e) {
                // An IOException from building, encoding or saving reports the failure with its
                // text, and the try still closes the document.
                callback.onWriteFailed(e.toString());
            }
        }
    }
}
