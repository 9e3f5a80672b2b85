/*
 * Base for a menu panel that offers picture sources and launches the chosen one. createView
 * inflates the panel and fills it with the enabled sources. A pick reaches onEntrySelected, which
 * hands the source to the ScanLauncher built in the constructor. insertImage passes a picture Uri
 * on to the subclass's handleUri. Subclasses supply handleUri and startScan and can drop the
 * slide-scan or document-scan entry by overriding its check.
 */
package app.note.bottommenu;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.di.note.BaseNoteActivity;
import app.flow2.CaptureLambda;
import app.flow2.NoteCallbacks;

public abstract class ScanSourceBase implements MenuItemListener {
    public final ScanLauncher launcher;
    public final boolean cameraEnabled;
    public final boolean albumEnabled;
    public final boolean slideScanEnabled;
    public final boolean docScanEnabled;

    public ScanSourceBase(BaseNoteActivity baseNoteActivity) {
        this.launcher = new ScanLauncher(baseNoteActivity, new NoteCallbacks(5, this));
        // Camera and album are fixed to true in final fields; only slide scan and document scan
        // can be switched off, through the overridable methods.
        this.cameraEnabled = true;
        this.albumEnabled = true;
        this.slideScanEnabled = true;
        this.docScanEnabled = true;
    }

    @Override
    public void attach(MenuItemListener parent) {
    }

    public boolean isDocScanEnabled() {
        return this.docScanEnabled;
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    public boolean isSlideScanEnabled() {
        return this.slideScanEnabled;
    }

    @Override
    public final View createView(Context context, FrameLayout parent) {
        View viewQ = com.bumptech.glide.d_2.Q(context, 2131493079, parent, false);
        ArrayList arrayList = new ArrayList();
        // Entries are added in a fixed order, camera, album, slide scan, document scan, skipping
        // disabled ones; with every check true the list holds all four.
        if (this.cameraEnabled) {
            arrayList.add(ResendCallback.Camera);
        }
        if (this.albumEnabled) {
            arrayList.add(ResendCallback.Album);
        }
        if (isSlideScanEnabled()) {
            arrayList.add(ResendCallback.SlideScan);
        }
        if (isDocScanEnabled()) {
            arrayList.add(ResendCallback.DocScan);
        }
        com.bumptech.glide.d_2.k((ViewGroup) viewQ, arrayList, new CaptureLambda(15, this));
        return viewQ;
    }

    public abstract void handleUri(Uri uri, ResendCallback dispatchContext);

    public abstract void startScan();

    /** The panel hears its own source picks (CaptureLambda kind 15 calls listener.onEntrySelected). */
    public final ScanSourceBase listener = this;

    /** A picked source is launched (camera, album, document or slide scan). */
    public void onEntrySelected(ResendCallback source) {
        // Any ResendCallback is passed on as is, whether or not createView listed it.
        launcher.launch(source);
    }

    /** The panel has no popup of its own to close. */
    public void dismiss() {
    }

    /** A picked picture is inserted (the picture panel's result). */
    public final void insertImage(Uri uri, ResendCallback source) {
        handleUri(uri, source);
    }
}
