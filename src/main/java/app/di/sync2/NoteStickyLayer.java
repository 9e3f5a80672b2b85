package app.di.sync2;

import app.di.sync.DrawLayerParent;

import app.note.bottommenu.BottomMenuItem;
import app.note.bottommenu.FocusMode;
import app.note.bottommenu.RenderMode;
import app.note.bottommenu.ScanLauncher;

import app.doodle.ToggleItem;

import app.flow2.NoteCallbacks;

import com.bumptech.glide.d_2;

import kotlin.coroutines.Continuation;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.R;
import com.motorola.journal.note.DrawNote;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.NoteContent;
import com.motorola.journal.note.SearchableInfo;
import com.motorola.journal.note.sticky.text.TextInfo;
import com.motorola.journal.note.sticky.text.TextStickyElement;
import com.motorola.journal.note.sticky.text.TextStyleTool;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;


/**
 * BaseStickyLayer casts itself to NoteStickyLayer to reach owner and parent, so any other subclass
 * would fail those casts.
 */
public final class NoteStickyLayer extends BaseStickyLayer implements drawlayer.ToolbarItemProvider {
    public final NoteContainer owner;
    /** The same container (StickyItem's name for it). */
    public final NoteContainer owner4;
    /** The same container (the text sticky's name for it). */
    public final NoteContainer container;
    public final DrawLayerParent parent;
    public final TextStyleTool textHelper;
    public final ScanLauncher menu;
    /**
     * Layer index 1 is separate from layer id 4 returned by getLayerId. recycleOrphan matches
     * segment owners against the id, not the index.
     */
    public final int typeId = 1;
    public androidx.appcompat.app.AlertDialog overlay;

    public NoteStickyLayer(NoteContainer noteContainer, DrawLayerParent drawLayerParent) {
        super(noteContainer, drawLayerParent);
        this.owner = noteContainer;
        this.owner4 = noteContainer;
        this.container = noteContainer;
        this.parent = drawLayerParent;
        this.textHelper = new TextStyleTool(this);
        this.menu = new ScanLauncher((DrawNoteActivity) d_2.F(noteContainer), new NoteCallbacks(6, this));
    }

    @Override
    public final int getLayerIndex() {
        return this.typeId;
    }

    @Override
    public final NoteContainer getLayerOwner() {
        return this.owner;
    }

    /**
     * Builds two new toggle items on every call. The second reuses the DRAW render mode assigned
     * to the first.
     */
    @Override
    public final List getChildren() {
        CaptchaOkListener listener = new CaptchaOkListener(this, 0);
        FocusMode focusMode = FocusMode.Clickable;
        BottomMenuItem bottomMenuItem = new ToggleItem(R.drawable.ic_mode_sticky, 4, 0, listener, focusMode, 2);
        RenderMode renderMode = bottomMenuItem.renderMode = RenderMode.DRAW;
        CaptchaOkListener listener2 = new CaptchaOkListener(this, 1);
        BottomMenuItem bottomMenuItem2 = new ToggleItem(R.drawable.scan_menu_item_handwriting, 4, 0, listener2, focusMode, 2);
        bottomMenuItem2.renderMode = renderMode;
        List<BottomMenuItem> list = new ArrayList<>();
        list.add(bottomMenuItem);
        list.add(bottomMenuItem2);
        return list;
    }

    /** The bottom tool bar's items of the layer (DrawContainer.onLayerReady): its two toggles. */
    @Override
    public final List getToolbarItems() {
        return getChildren();
    }

    @Override
    public final int getLayerId() {
        return 4;
    }

    @Override
    public final DrawLayerParent getLayerParent() {
        return this.parent;
    }

    @Override
    public final List getSegments() {
        return CollectionsKt.emptyList();
    }

    /**
     * Returns searchable text as one SearchableInfo per TextStickyElement, in draw order, read
     * from the editor's current text. Other stickies contribute nothing.
     */
    @Override
    public final Object updateNote(NoteContent noteContent, Continuation continuation) {
        DrawNote drawNote = (DrawNote) noteContent;
        Iterable<Sticky> iterable = this.stickies;
        List<TextStickyElement> textStickies = new ArrayList<>();
        for (Object obj : iterable) {
            if (obj instanceof TextStickyElement) {
                textStickies.add((TextStickyElement) obj);
            }
        }
        List<SearchableInfo> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(textStickies, 10));
        for (TextStickyElement element : textStickies) {
            arrayList.add(new SearchableInfo(element.textInfo.getText().toString(), 2));
        }
        return arrayList;
    }

    /** The layer's container view (stickies redraw and load through it). */
    public final NoteContainer getView() {
        return this.owner;
    }

    /** The layer's container (the picture insert reads its context). */
    public final NoteContainer getHost() {
        return this.owner;
    }

    /** The visible area a new sticky is centred in. */
    public final android.graphics.RectF getDrawRect() {
        return this.visibleRect;
    }

    /** Adds a new sticky as an undoable creation. */
    public final void addItem(StickyItem item) {
        addSticky(item);
        recordSegment(item.toCreateSegment());
    }

    /** Selects a sticky (state 1: selected, ready to move). */
    public final void setItemState(StickyItem item, int state) {
        selectSticky(item, state);
    }

    /** The new sticky lies in the visible area already; nothing to scroll. */
    public final void ensureVisible(android.graphics.RectF bounds) {
    }

    /**
     * The text editor's result (DrawNoteActivity.editTextLauncher): the selected text sticky takes
     * the text as one undoable change; with no text sticky selected, non-empty text becomes a new
     * one in the middle of the visible area, one line up to the visible width.
     */
    public final void onTextEdited(String text) {
        Sticky sticky = this.selected;
        if (sticky instanceof TextStickyElement) {
            TextStickyElement element = (TextStickyElement) sticky;
            TextInfo info = new TextInfo(element.textInfo);
            info.setText(text);
            element.beginEdit(false);
            element.applyTextInfo(info, -1.0f);
            element.finishTransform();
        } else if (!text.isEmpty()) {
            android.graphics.RectF rect = getDrawRect();
            TextStickyElement element = new TextStickyElement(this, rect.centerX(), rect.centerY());
            TextInfo info = new TextInfo(element.textInfo);
            info.setText(text);
            element.applyTextInfo(info, rect.width());
            addItem(element);
            setItemState(element, 1);
        }
    }
}
