/*
 * Static UI helpers. They cover a single modal dialog kept in the static lenovoDialog and
 * tipLayout fields, progress-dialog text, lifecycle observers that run a task on destroy or stop,
 * stream copying, and stylus detection from touch events. They also parse font-family XML into
 * FontResourcesParserCompat entries. showLenovoDialog and dismissDialog both lock the class, so
 * one of them replaces or clears the shared dialog while the other waits. Every observer helper
 * calls ensureNotDestroyed before adding its observer. parseFontFamily relies on skipSubTree to
 * pass over unwanted elements and on readStringArrays to decode certificate sets for provider
 * fonts.
 */
package app.drawable;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.E_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import app.ai.BitmapUtils;
import app.di.util.AccountUtils;
import app.journal.util.LogTags;
import app.journal.util.ToolType;

import com.bumptech.glide.d_2;
import com.motorola.journal.DrawNoteActivity;

import androidx.core.content.res.FontResourcesParserCompat.FamilyResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.ProviderResourceEntry;

import kotlin.jvm.functions.Function0;

import kotlin.sequences.SequencesKt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import androidx.core.provider.FontRequest;

import com.motorola.journal.R;


import task.OnceTask;
import task.PerformTask;

import ui.IndexedClickListener;

import androidx.appcompat.content.res.AppCompatResources;

public abstract class UiUtils {
    /**
     * Holds the dialog built by showLenovoDialog, or null before the first show and after
     * dismissDialog. tipLayout points at the message row inside that dialog and is cleared with
     * it.
     */
    public static Dialog lenovoDialog = null;
    public static RelativeLayout tipLayout = null;

    /**
     * Does nothing when no dialog is stored. An exception from dismiss is only logged, and both
     * fields are cleared anyway, so the next showLenovoDialog builds a new dialog.
     */
    public static synchronized void dismissDialog() {
        if (lenovoDialog != null) {
            try {
                lenovoDialog.dismiss();
            } catch (Exception e) {
                Log.d("DialogUtil", e.toString());
            }
            lenovoDialog = null;
            tipLayout = null;
        }
    }

    /**
     * Has an effect only after showProgressDialog has set the layout that contains the tips view.
     * A null dialog or a missing view leaves the text unchanged.
     */
    public static void setProgressTips(ProgressDialog dialog, String tips) {
        TextView dialogText;
        if (dialog != null && (dialogText = (TextView) dialog.findViewById(BitmapUtils.getResourceId(dialog.getContext(), "id", "iv_progress_dialog_tips"))) != null) {
            dialogText.setText(tips);
        }
    }

    /**
     * Shows the dialog first and then replaces its content with the inflated layout, so the tips
     * text is set before the view is attached. The back key does not cancel the dialog. A failed
     * show is only logged, and the content is still set.
     */
    public static void showProgressDialog(Context context, ProgressDialog dialog, String tips) {
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception e) {
            Log.d("DialogUtil", e.toString());
        }
        View dialogView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(BitmapUtils.getResourceId(context, "layout", "motoid_lsf_alert_dialog_doing"), (ViewGroup) null);
        TextView dialogText = (TextView) dialogView.findViewById(BitmapUtils.getResourceId(context, "id", "iv_progress_dialog_tips"));
        if (dialogText != null) {
            dialogText.setText(tips);
        }
        dialog.setContentView(dialogView);
    }

    /**
     * Builds a fresh centred dialog, dismissing any previous one first. buttonText is a string
     * resource id for the OK button, or -1 to hide that button. cl is passed both to the OK click
     * listener and to the key listener. A null title hides the title row and a null message hides
     * the message row; a non-null message is rendered as HTML. The cancel button is always hidden
     * and the dialog is not cancelable.
     */
    public static synchronized void showLenovoDialog(Context context, String title, String messagetip, int buttonText, Function0 cl) {
        TextView ok;
        int i = buttonText;
        Function0 function0 = cl;
        synchronized (UiUtils.class) {
            if (lenovoDialog != null) {
                try {
                    lenovoDialog.dismiss();
                } catch (Exception e) {
                    Log.d("DialogUtil", e.toString());
                }
                lenovoDialog = null;
            }
            lenovoDialog = new Dialog(context, BitmapUtils.getResourceId(context, "style", "LenovoSDKDialog"));
            lenovoDialog.setContentView(BitmapUtils.getResourceId(context, "layout", "motoid_lsf_dialog_lenovo_ex"));
            Window window = lenovoDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // 17 is Gravity.CENTER, that is CENTER_HORIZONTAL (1) plus CENTER_VERTICAL (16). The
            // attributes are written back unchanged.
            window.setGravity(17);
            window.setAttributes(params);
            TextView titleText = (TextView) window.findViewById(BitmapUtils.getResourceId(context, "id", "lenovodialog_title"));
            RelativeLayout titleLayout = (RelativeLayout) window.findViewById(BitmapUtils.getResourceId(context, "id", "lenovodialog_titlelayout"));
            TextView textTip = (TextView) window.findViewById(BitmapUtils.getResourceId(context, "id", "lenovodialog_tip"));
            LinearLayout extraLayout = (LinearLayout) window.findViewById(BitmapUtils.getResourceId(context, "id", "lenovodialog_extralayout"));
            tipLayout = (RelativeLayout) window.findViewById(BitmapUtils.getResourceId(context, "id", "lenovodialog_tiplayout"));
            TextView ok2 = (TextView) window.findViewById(BitmapUtils.getResourceId(context, "id", "lenovodialog_ok"));
            TextView cancel2 = (TextView) window.findViewById(BitmapUtils.getResourceId(context, "id", "lenovodialog_cancel"));
            if (title != null) {
                titleText.setText(title);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
            if (messagetip != null) {
                textTip.setText(Html.fromHtml(messagetip));
            } else {
                textTip.setVisibility(View.GONE);
                tipLayout.setVisibility(View.GONE);
            }
            if (i != -1) {
                // setText(int) resolves i as a string resource id.
                ok2.setText(i);
                ok = ok2;
                ok.setOnClickListener(new IndexedClickListener(9, function0));
            } else {
                ok = ok2;
                ok.setVisibility(View.GONE);
            }
            cancel2.setVisibility(View.GONE);
            lenovoDialog.setCancelable(false);
            lenovoDialog.setOnKeyListener(new DialogKeyListener(1, function0));
            try {
                lenovoDialog.show();
            } catch (Exception e2) {
                Log.d("DialogUtil", e2.toString());
            }
        }
    }

    /**
     * INITIALIZED is the lowest state above DESTROYED, so this throws only for a destroyed
     * lifecycle. Because of the cast, any Lifecycle that is not a LifecycleRegistry fails with
     * ClassCastException.
     */
    public static final void ensureNotDestroyed(Lifecycle $this$ensureNotDestroyed) {
        AccountUtils.checkNotNullParameter($this$ensureNotDestroyed, "<this>");
        if (!((LifecycleRegistry) $this$ensureNotDestroyed).getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw new IllegalStateException("try to add observer on a destroyed lifecycle!");
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, and neither flushes nor closes the output.
     * A null stream raises NullPointerException. When closeInput is true, the finally block closes
     * the input on success or failure. Any checked IOException escapes unchanged through
     * sneakyThrow, although the method declares none.
     */
    public static void copyStream(InputStream input, OutputStream out, boolean closeInput) {
        try {
            try {
                if (input == null) {
                    throw new NullPointerException();
                } else if (out != null) {
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int bytesRead = input.read(buffer);
                        if (bytesRead != -1) {
                            out.write(buffer, 0, bytesRead);
                        } else {
                            return;
                        }
                    }
                } else {
                    throw new NullPointerException();
                }
            } finally {
                if (closeInput) {
                    input.close();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs action when the view's lifecycle owner is destroyed. If the view has no
     * ViewTreeLifecycleOwner, the FragmentActivity returned for its context is used instead. When
     * that is also null, nothing is registered and action never runs.
     */
    public static final void runOnViewLifecycle(View $this$runOnViewLifecycle, Function0 action) {
        AccountUtils.checkNotNullParameter($this$runOnViewLifecycle, "<this>");
        PerformTask performTask = new PerformTask(0, action);
        LifecycleOwner viewTreeOwner = ViewTreeLifecycleOwner.get($this$runOnViewLifecycle);
        if (viewTreeOwner != null) {
            addDestroyObserver(viewTreeOwner, performTask);
            return;
        }
        Context context = $this$runOnViewLifecycle.getContext();
        AccountUtils.checkNotNullExpressionValue(context, "getContext(...)");
        FragmentActivity hostActivity = d_2.F(context);
        if (hostActivity != null) {
            runOnDestroy(hostActivity, new f0_2(7, performTask));
        }
    }

    /**
     * Throws IllegalStateException if the owner is already destroyed; otherwise action runs when
     * ON_DESTROY is delivered.
     */
    public static final void runOnDestroy(LifecycleOwner $this$runOnDestroy, Function0 action) {
        AccountUtils.checkNotNullParameter($this$runOnDestroy, "<this>");
        ensureNotDestroyed($this$runOnDestroy.getLifecycle());
        Lifecycle lifecycle = $this$runOnDestroy.getLifecycle();
        PerformTask performTask = new PerformTask(0, action);
        lifecycle.addObserver(new androidx.lifecycle.h_2(Lifecycle.Event.ON_DESTROY, performTask));
    }

    /**
     * Works like runOnDestroy but takes an existing OnceTask instead of wrapping a function.
     */
    public static final void addDestroyObserver(LifecycleOwner $this$addDestroyObserver, OnceTask task) {
        AccountUtils.checkNotNullParameter($this$addDestroyObserver, "<this>");
        ensureNotDestroyed($this$addDestroyObserver.getLifecycle());
        $this$addDestroyObserver.getLifecycle().addObserver(new androidx.lifecycle.h_2(Lifecycle.Event.ON_DESTROY, task));
    }

    /**
     * Works like addDestroyObserver but fires on ON_STOP. The activity is not null-checked, so a
     * null argument throws NullPointerException at getLifecycle.
     */
    public static final void addStopObserver(DrawNoteActivity $this$addStopObserver, PerformTask task) {
        ensureNotDestroyed($this$addStopObserver.getLifecycle());
        $this$addStopObserver.getLifecycle().addObserver(new androidx.lifecycle.h_2(Lifecycle.Event.ON_STOP, task));
    }

    public static Drawable getDrawableById(Context context, int icon) {
        return AppCompatResources.getDrawable(context, icon);
    }

    public static void checkSingleItem(List $this$checkSingleItem) {
        Iterator it = $this$checkSingleItem.iterator();
        if (it.hasNext()) {
            E_2.y(it.next());
            throw null;
        }
    }

    /**
     * Converts the pointer's tool type and pressure to a ToolType. An IllegalArgumentException
     * from either step is logged under the caller's tag and turned into INVALID instead of
     * propagating.
     */
    public static final ToolType getToolTypeAt(MotionEvent $this$toolTypeAt, int pointerIndex) {
        AccountUtils.checkNotNullParameter($this$toolTypeAt, "<this>");
        ToolType toolType = ToolType.INVALID;
        try {
            return AccountUtils.toToolType($this$toolTypeAt.getToolType(pointerIndex), $this$toolTypeAt.getPressure(pointerIndex));
        } catch (IllegalArgumentException e) {
            String tag = LogTags.callerTag();
            StringBuilder sb = new StringBuilder();
            sb.append("getPointerType error: ");
            Object obj = e;
            if (obj == null || (obj = obj.toString()) == null) {
                obj = "null";
            }
            sb.append(obj);
            Log.d(tag, sb.toString());
            return toolType;
        }
    }

    /**
     * Checks the pointer that caused the current action, taken from getActionIndex, for example
     * the second finger on ACTION_POINTER_DOWN. An INVALID result gives false.
     */
    public static boolean isStylusEvent(MotionEvent $this$isStylusEvent) {
        return getToolTypeAt($this$isStylusEvent, $this$isStylusEvent.getActionIndex()) == ToolType.STYLUS;
    }

    /**
     * Reads one font-family element into either a provider entry or a set of font files. When
     * authority, package and query are all set, the children are skipped and a
     * ProviderResourceEntry is built, with strategy defaulting to 1 and timeout to 500. Otherwise
     * each font child becomes a FontFileResourceEntry, and a family with no font children yields
     * null. Throws XmlPullParserException when there is no start tag or the first tag is not
     * font-family.
     */
    public static FamilyResourceEntry parseFontFamily(XmlResourceParser xmlParser, Resources res) throws XmlPullParserException, IOException {
        FamilyResourceEntry result;
        int type;
        int next;
        // Advance to the first start tag, or fail at end of document
        do {
            next = xmlParser.next();
        } while (next != 2 && next != 1);
        if (next != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        xmlParser.require(2, (String) null, "font-family");
        if (xmlParser.getName().equals("font-family")) {
            TypedArray array = res.obtainAttributes(Xml.asAttributeSet(xmlParser), R.styleable.FontFamily);
            String authority = array.getString(0);
            String providerPackage = array.getString(4);
            String query = array.getString(5);
            int certsId = array.getResourceId(1, 0);
            int strategy = array.getInteger(2, 1);
            int timeoutMs = array.getInteger(3, 500);
            String systemFontFamilyName = array.getString(6);
            array.recycle();
            if (authority == null || providerPackage == null || query == null) {
                List<FontFileResourceEntry> fonts = new ArrayList<>();
                // Event 3 is END_TAG, so this walks the family's direct children until its closing
                // tag. Children other than font are skipped whole.
                while (xmlParser.next() != 3) {
                    if (xmlParser.getEventType() == 2) {
                        if (xmlParser.getName().equals("font")) {
                            TypedArray array2 = res.obtainAttributes(Xml.asAttributeSet(xmlParser), R.styleable.FontFamilyFont);
                            // Each attribute is read from a preferred index when present and from
                            // a fallback index otherwise. For example, weight comes from 8 if set,
                            // else from 1, and defaults to 400.
                            if (!array2.hasValue(8)) {
                                type = 1;
                            } else {
                                type = 8;
                            }
                            int weight = array2.getInt(type, 400);
                            boolean italic = true;
                            // italic is true only when the chosen value is exactly 1; a value of 0
                            // or a missing value gives false.
                            if (1 != array2.getInt(!array2.hasValue(6) ? 2 : 6, 0)) {
                                italic = false;
                            }
                            int type2 = 9;
                            if (!array2.hasValue(9)) {
                                type2 = 3;
                            }
                            int type3 = 7;
                            if (!array2.hasValue(7)) {
                                type3 = 4;
                            }
                            String variationSettings = array2.getString(type3);
                            int ttcIndex = array2.getInt(type2, 0);
                            int type4 = 0;
                            // The resource id and the filename come from the same index, 5 if
                            // present, else 0. The id defaults to 0 when that slot holds no
                            // reference.
                            if (array2.hasValue(5)) {
                                type4 = 5;
                            }
                            int id = array2.getResourceId(type4, 0);
                            String filename = array2.getString(type4);
                            array2.recycle();
                            // Consumes anything nested inside the font element, so the parser
                            // stops on the font's end tag before the outer loop resumes.
                            while (xmlParser.next() != 3) {
                                skipSubTree(xmlParser);
                            }
                            fonts.add(new FontFileResourceEntry(filename, weight, italic, variationSettings, ttcIndex, id));
                        } else {
                            skipSubTree(xmlParser);
                        }
                    }
                }
                if (!fonts.isEmpty()) {
                    result = new FontFamilyFilesResourceEntry((FontFileResourceEntry[]) fonts.toArray(new FontFileResourceEntry[0]));
                } else {
                    result = null;
                }
            } else {
                while (xmlParser.next() != 3) {
                    skipSubTree(xmlParser);
                }
                List<List<byte[]>> readStringArrays = readStringArrays(res, certsId);
                result = new ProviderResourceEntry(new FontRequest(authority, providerPackage, query, readStringArrays), strategy, timeoutMs, systemFontFamilyName);
            }
        } else {
            result = null;
            skipSubTree(xmlParser);
        }
        return result;
    }

    /**
     * Decodes certificate sets from one of two layouts. An array of Base64 strings gives a single
     * inner list. An array of references to such arrays gives one inner list per nonzero
     * reference. A resource id of 0 or an empty array yields an empty list. Decoding uses Base64
     * flag 0 (DEFAULT), and a malformed string throws IllegalArgumentException.
     */
    public static List<List<byte[]>> readStringArrays(Resources resources, int arrayResId) {
        List<List<byte[]>> resultList;
        if (arrayResId == 0) {
            return Collections.emptyList();
        }
        TypedArray ta = resources.obtainTypedArray(arrayResId);
        try {
            if (ta.length() == 0) {
                return Collections.emptyList();
            }
            resultList = new ArrayList<>();
            // Type 1 means the array holds references to further string arrays
            if (ta.getType(0) == 1) {
                for (int i = 0; i < ta.length(); i++) {
                    int certId = ta.getResourceId(i, 0);
                    if (certId != 0) {
                        String[] certStrings = resources.getStringArray(certId);
                        List<byte[]> byteArrayCerts = new ArrayList<>();
                        for (String s : certStrings) {
                            byteArrayCerts.add(Base64.decode(s, 0));
                        }
                        resultList.add(byteArrayCerts);
                    }
                }
            } else {
                String[] certStrings2 = resources.getStringArray(arrayResId);
                List<byte[]> byteArrayCerts2 = new ArrayList<>();
                for (String s2 : certStrings2) {
                    byteArrayCerts2.add(Base64.decode(s2, 0));
                }
                resultList.add(byteArrayCerts2);
            }
            return resultList;
        } finally {
            // Runs on every path after obtainTypedArray, including the early return for an empty
            // array.
            ta.recycle();
        }
    }

    /**
     * Expects the parser to sit on a start tag and consumes events through the matching end tag by
     * counting depth. For <a><b/></a> starting on a: b's start makes depth 2, b's end makes 1, and
     * a's end makes 0.
     */
    public static void skipSubTree(XmlResourceParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int eventType = parser.next();
            if (eventType == 2) {
                depth++;
            } else if (eventType == 3) {
                depth--;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased, so the
        // original throwable is thrown unchanged. The RuntimeException return type only lets
        // callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /** The preference is observed while the view is attached and let go when it detaches. */
    public static void bindToView(android.view.View view, app.journal.util.SharedPreferenceProperty preference) {
        // The listener is registered at once. The attach callback is empty, so only detaching
        // acts, by calling preference.run(). The listener stays on the view, so each later detach
        // calls run again.
        view.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(android.view.View v) {
            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {
                preference.run();
            }
        });
    }

    /** Shows a note screen's loading view (camera_progress) while its note loads; noteType is the note's type. */
    public static void showProgress(android.app.Activity activity, Object noteType) {
        // Looks up camera_progress in the activity's current layout and does nothing if it is
        // absent. This only shows the view and never hides it.
        View progress = activity.findViewById(com.motorola.journal.R.id.camera_progress);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }
}
