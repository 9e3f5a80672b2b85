/*
 * Keeps the note's paper background as a layer at index 0 that draws nothing on the canvas and
 * offers one bottom-menu entry for picking paper. loadHeader chooses the starting paper from the
 * saved header, the note type and the activity's flags, then hands it to applyPaper. applyPaper
 * updates the shared currentPaper, tells the activity, repaints the lazily created background
 * view, writes a Paper built from the argument back to the note header, and records a
 * BackgroundSegment with the note recorder. When asked to, it also switches the activity's local
 * night mode so the UI matches the paper's dark flag.
 */
package app.note.background;

import com.bumptech.glide.d_2;
import app.ai.BitmapUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import kotlin.coroutines.Continuation;
import app.di.sync.DrawLayerParent;
import app.di.sync.DrawNoteViewModel;
import app.di.util.AccountUtils;
import kotlin.Lazy;
import kotlin.Unit;
import common.CoroutineUtils;
import app.note.bottommenu.MenuItemModel;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.BlankNoteLayer;
import com.motorola.journal.note.DrawContext;
import com.motorola.journal.note.DrawNote;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.NoteContent;
import com.motorola.journal.note.NoteLayerContract;
import com.motorola.journal.note.NoteRecordable;
import com.motorola.journal.note.NoteRecorder;
import com.motorola.journal.note.Note;
import com.motorola.journal.note.NoteType;
import com.motorola.journal.note.background.BackgroundSegment;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.f0_2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.List;
import kotlin.LazyKt;

/**
 * hasChanges always returns false and isEmpty always returns true, so the only state the layer
 * carries is currentPaper.
 */
public final class BackgroundLayer extends BlankNoteLayer {

    public final NoteContainer layerOwner;

    public final NoteLayerContract layerParent;

    public final int layerIndex;

    /**
     * applyPaper changes this object in place with copyFrom and never replaces it, so anyone
     * holding the reference from getPaper sees later paper changes.
     */
    public final Paper currentPaper;
    /**
     * Created on first access, which happens in applyPaper; every paper change replaces its
     * background drawable.
     */
    public final Lazy backgroundView;

    public BackgroundLayer(NoteContainer noteContainer, DrawLayerParent drawLayerParent) {
        // Index 0 goes to the base class and is also stored in layerIndex, so both report the same
        // index.
        super(noteContainer, drawLayerParent, 0);
        this.layerOwner = noteContainer;
        this.layerParent = drawLayerParent;
        this.layerIndex = 0;
        this.currentPaper = new Paper(false, 7);
        this.backgroundView = LazyKt.lazy(new f0_2(19, this));
    }

    @Override
    public final List getSegments() {
        MenuItemModel[] menuItemModelArr = new MenuItemModel[1];
        // The single entry, tagged "background", sends its clicks to a PaperPickerCallback bound
        // to this layer.
        MenuItemModel menuItemModel = new MenuItemModel(2131886115, 0, 1050, 0, 0, 0, null, "background", new PaperPickerCallback(this, 2), 250);
        // The entry is disabled while the activity has backgroundLocked set. The flag is read each
        // time the segments are built, so a later change shows on the next call.
        menuItemModel.setEnabled(!((DrawNoteActivity) d_2.F(this.layerOwner)).backgroundLocked);
        menuItemModelArr[0] = menuItemModel;
        return AccountUtils.listOf(menuItemModelArr);
    }

    @Override
    public final Object loadHeader(Note.Header header, SavedStateHandle lifecycleOwner, Continuation continuation) {
        boolean applyTheme = false;
        NoteContainer noteContainer = this.layerOwner;
        Paper paper;
        // Unlimited-canvas notes start with a dot pattern whose dark flag follows the system:
        // uiMode & 48 keeps the night bits, and 32 means night mode is on.
        if (((DrawNoteViewModel) ((DrawNoteActivity) d_2.F(noteContainer)).getViewModel()).getNoteType() == NoteType.UNLIMITEDCANVAS) {
            Context requireContext = noteContainer.getRequireContext();
            PaperPattern style = PaperPattern.DOT;
            AccountUtils.checkNotNullParameter(requireContext, "context");
            paper = new Paper(false, 7);
            paper.dark = (requireContext.getResources().getConfiguration().uiMode & 48) == 32;
            paper.pattern = style;
        } else {
            // All other note types take their default paper from BitmapUtils.
            paper = BitmapUtils.defaultPaper(noteContainer.getRequireContext());
        }
        // Precedence: a background saved in the header wins. Without one, a locked background
        // swaps the type default for a plain new Paper(false, 7). Otherwise the type default
        // stays.
        Paper background = header.getBackground();
        if (background == null) {
            if (((DrawNoteActivity) d_2.F(noteContainer)).backgroundLocked) {
                paper = new Paper(false, 7);
            }
        } else {
            paper = background;
        }
        // The theme is forced only for a saved background or when the activity sets
        // forcePaperTheme. Example: a header with no background and forcePaperTheme false gives
        // applyTheme false, so the night mode is left alone.
        if (header.getBackground() != null || ((DrawNoteActivity) d_2.F(noteContainer)).forcePaperTheme) {
            applyTheme = true;
        }
        // All of this runs without suspending; the suspend signature is met by returning Unit
        // directly.
        applyPaper(paper, applyTheme);
        return Unit.INSTANCE;
    }

    @Override
    public final NoteContainer getLayerOwner() {
        return this.layerOwner;
    }

    @Override
    public final int getLayerWidth() {
        return 1;
    }

    /** The paper covers the whole note: the note's size is its group's. */
    @Override
    public final int getNoteWidth() {
        return this.layerParent.getNoteWidth();
    }

    @Override
    public final int getNoteHeight() {
        return this.layerParent.getNoteHeight();
    }

    @Override
    public final boolean hasChanges() {
        // Change and emptiness checks always see an unchanged, empty layer, because the paper is
        // not treated as layer content.
        return false;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final int getLayerIndex() {
        return this.layerIndex;
    }

    @Override
    public final Object loadNote(NoteContent noteContent, SavedStateHandle lifecycleOwner, Continuation continuation) {
        // Only the cast happens here, and it throws ClassCastException for content that is not a
        // DrawNote. The paper itself comes from the header in loadHeader.
        DrawNote drawNote = (DrawNote) noteContent;
        return Unit.INSTANCE;
    }

    @Override
    public final void draw2(Canvas canvas, DrawContext drawContext) {
        // Nothing is painted, because the paper is shown as the background view's drawable, which
        // applyPaper sets.
        AccountUtils.checkNotNullParameter(canvas, "canvas");
    }

    @Override
    public final void draw3(NoteRecordable noteRecordable, DrawNote drawNote) {
    }

    @Override
    public final void setSelected(boolean selected) {
        // Resets the layer first, then records the current paper as a new segment. Observers are
        // notified with applyTheme false, so selecting the layer never changes the night mode.
        CoroutineUtils.onLayerReset(this);
        BackgroundSegment backgroundSegment = new BackgroundSegment(this.currentPaper);
        NoteContainer noteContainer = this.layerOwner;
        ((NoteRecorder) noteContainer.getNoteRecorder()).addSegment(backgroundSegment);
        ((NoteRecorder) noteContainer.getNoteRecorder()).notifyObservers(backgroundSegment, false);
    }

    public final void applyPaper(Paper paper, boolean applyTheme) {
        AccountUtils.checkNotNullParameter(paper, "paper");
        // paper2 is a separate Paper built from the argument. It, not currentPaper, is what goes
        // into the header and the recorded segment.
        Paper paper2 = new Paper(paper);
        Paper paper3 = this.currentPaper;
        if (paper3.pattern != paper2.pattern) {
            PaperColor colour = paper2.color;
            PaperColor previousColour = paper3.color;
        }
        // currentPaper is updated before the activity is told, so getPaper already returns the new
        // paper while onPaperChanged runs.
        paper3.copyFrom(paper);
        NoteContainer noteContainer = this.layerOwner;
        ((DrawNoteActivity) d_2.F(noteContainer)).onPaperChanged(paper);
        ((View) this.backgroundView.getValue()).setBackground(Paper.createDrawable(paper, noteContainer.getRequireContext()));
        // Layer observers are notified only after the view has its new drawable.
        CoroutineUtils.onLayerUpdated(this);
        // The header is found through the view model's current note. If no note is loaded, header
        // stays null and the header write is skipped.
        DrawNote drawNote = (DrawNote) ((DrawNoteViewModel) ((DrawNoteActivity) com.bumptech.glide.d_2.X(noteContainer.getRequireContext())).getViewModel()).note;
        Note.Header header = drawNote != null ? drawNote.getHeader() : null;
        if (header != null) {
            header.setBackground(paper2);
        }
        // Each call adds a new segment, so three paper changes leave three background segments in
        // the recorder.
        BackgroundSegment backgroundSegment = new BackgroundSegment(paper2);
        ((NoteRecorder) noteContainer.getNoteRecorder()).addSegment(backgroundSegment);
        ((NoteRecorder) noteContainer.getNoteRecorder()).notifyObservers(backgroundSegment, applyTheme);
        if (applyTheme) {
            // Example: the system is in night mode (uiMode & 48 equals 32) and the paper is light,
            // so true != false and the local mode is set to 1. When the two already agree, nothing
            // changes.
            int i = noteContainer.getRequireContext().getResources().getConfiguration().uiMode & 48;
            boolean dark = paper2.dark;
            if ((i == 32) != dark) {
                // switch the activity's local night mode to match the paper
                AppCompatActivity activity = (DrawNoteActivity) d_2.F(noteContainer);
                AppCompatDelegate delegate = activity.getDelegate();
                // 2 is AppCompatDelegate.MODE_NIGHT_YES and 1 is MODE_NIGHT_NO.
                int nightMode;
                if (dark) {
                    nightMode = 2;
                } else {
                    nightMode = 1;
                }
                // When the delegate is not attached, only the stored mode changes.
                delegate.setLocalNightMode(nightMode);
            }
        }
    }

    /**
     * Returns the live object, not a copy. Changing it directly alters the layer's state without
     * repainting the view or recording a segment.
     */
    public final Paper getPaper() {
        return this.currentPaper;
    }

    /** The layer group this layer belongs to. */
    public final NoteLayerContract getParentLayer() {
        return this.layerParent;
    }

    /** Applies a paper (the PDF layer resets the paper with it). */
    public final void applyBackground(Paper paper, boolean applyTheme) {
        applyPaper(paper, applyTheme);
    }

    /** The container the layer draws in (its editor view). */
    public final NoteContainer getEditor() {
        return this.layerOwner;
    }
}
