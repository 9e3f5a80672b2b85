/*
 * Holds the stickies on a note page as a z-ordered list, with an id index onto the same objects,
 * and draws them, hit-tests touches against them and turns gestures into undoable segments.
 * Recorder segments come in through addSegment (forward) and updateSegment (reverse), and both
 * route to applyCreate or applyOperation. These add, remove or change stickies by their
 * created-time id. Touches pass through onDrag, which selects the topmost hit sticky, then onFling
 * and onScroll, and finally finishTransform, which raises the sticky and records a
 * TransformSegment via recordSegment. Many methods cast this to NoteStickyLayer to reach owner and
 * parent, so they assume the instance is one.
 */
package app.di.sync2;

import app.di.sync.DrawLayerBase;
import app.di.sync.DrawLayerParent;
import app.di.sync.DrawLayerParentImpl;
import app.di.sync.DrawNoteViewModel;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.LongSparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.lifecycle.SavedStateHandle;

import app.actions.AppScope;
import app.di.util.AccountUtils;
import app.di.util.GestureFieldAccess;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.bumptech.glide.d_2;
import common.CoroutineUtils;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.MergedNotesActivity;
import com.motorola.journal.note.DrawContext;
import com.motorola.journal.note.DrawNote;
import com.motorola.journal.note.Note;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.NoteContent;
import com.motorola.journal.note.NoteLayerGroup;
import com.motorola.journal.note.NoteRecordable;
import com.motorola.journal.note.NoteRecorder;
import com.motorola.journal.note.NoteType;
import com.motorola.journal.note.Recyclable;
import com.motorola.journal.note.RectUnion;
import com.motorola.journal.note.UndoHistory;
import com.motorola.journal.note.sticky.StickyCreateSegment;
import com.motorola.journal.note.sticky.StickyData;
import com.motorola.journal.note.sticky.StickySegment;
import com.motorola.journal.note.sticky.TransformSegment;
import com.motorola.journal.note.sticky.Transformation;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.collections.CollectionsKt;

public abstract class BaseStickyLayer extends DrawLayerBase {
    /**
     * Built on first getValue, which happens in onFling or onScroll; onFling feeds it every event.
     */
    public final Lazy gestureDetector;
    /**
     * Drawing order: the last element is topmost, so findStickyAt scans from the end and
     * finishTransform moves a transformed sticky to the end.
     */
    public final LinkedList<Sticky> stickies = new LinkedList<>();
    /**
     * Keyed by each sticky's createdTime. addSticky and removeSticky update it together with
     * stickies so lookups by segment id match the list.
     */
    public final LongSparseArray<Sticky> stickyById = new LongSparseArray<>();
    /**
     * Passed as the starting transform of the TransformSegment that finishTransform builds.
     */
    public final Transformation tempTransform = new Transformation();
    /**
     * Gesture state (scrolling, activeItem, downOnActive, longPressed) that onFling, onScroll and
     * finishTransform read.
     */
    public final StickyGestureListener touchState = new StickyGestureListener(this);
    public int mode;
    /**
     * The active sticky, or null; deselectSticky, removeSticky and onFling clear it.
     */
    public Sticky selected;

    public BaseStickyLayer(NoteContainer noteContainer, DrawLayerParent drawLayerParent) {
        super(noteContainer, drawLayerParent, 1);
        this.gestureDetector = LazyKt.lazy(new app.ui3.LambdaDispatcher(9, this));
    }

    /**
     * Puts the sticky on top of the z-order, indexes it, reports its bounds, then sets hover and
     * dragging state before refreshing it.
     */
    public final void addSticky(StickyItem sticky) {
        this.stickies.add(sticky);
        // LongSparseArray.append is fastest when the key exceeds every existing key and otherwise
        // acts like put, so a duplicate createdTime replaces the indexed entry while the list
        // keeps both.
        this.stickyById.append(sticky.createdTime, sticky);
        AccountUtils.notifyBoundsChanged(this, sticky.transform.getBoundingRect());
        sticky.setHovered(true);
        // The same visibility test that transformBounds applies to every sticky whenever the
        // visible area changes.
        sticky.setDragging(sticky.intersectsRect(this.visibleRect));
        sticky.refresh();
    }

    /**
     * The flag marks a reverse (undo) application, so the create/delete sense flips: a create
     * applied forward or a delete reversed adds the sticky, while a create reversed or a delete
     * applied forward removes it by id.
     */
    public final void applyCreate(StickyCreateSegment stickyCreateSegment, boolean z) {
        if (!stickyCreateSegment.isDelete() && !z || stickyCreateSegment.isDelete() && z) {
            StickyItem createSticky = stickyCreateSegment.createSticky(this);
            // createSticky may return null, in which case nothing is added.
            if (createSticky != null) {
                addSticky(createSticky);
            }
        } else {
            removeSticky(stickyCreateSegment.getId());
        }
    }

    /**
     * Operations whose target id is not in the index are ignored; otherwise the operation may also
     * reorder the list, then the sticky refreshes.
     */
    public final void applyOperation(StickyOperation stickyOperation, boolean z) {
        Sticky sticky = this.stickyById.get(stickyOperation.getTargetId());
        if (sticky != null) {
            if (z) {
                stickyOperation.reverseApplyTo(sticky, this.stickies);
            } else {
                stickyOperation.applyTo(sticky, this.stickies);
            }
            sticky.refresh();
        }
    }

    /**
     * An active sticky is hit-tested against its handle transform, which is grown by the handle
     * inset, so touches on the handles count. The hit result goes to selectSticky as the rotation
     * argument.
     */
    public final void beginTouch(Sticky sticky, MotionEvent motionEvent) {
        StickyItem stickyItem = (StickyItem) sticky;
        Transformation transformation = stickyItem.active
                ? ((StickyHandles) sticky.getHandle()).computeTransformation()
                : stickyItem.transform;
        selectSticky(sticky, transformation.hitTest(motionEvent.getX(), motionEvent.getY()));
    }

    /**
     * Clears the hover state of every sticky.
     */
    @Override
    public final void perform() {
        Iterator<Sticky> it = this.stickies.iterator();
        while (it.hasNext()) {
            ((StickyItem) it.next()).setHovered(false);
        }
    }

    /**
     * Only an active sticky is changed, so deselecting twice is harmless. selectSticky passes true
     * when the old and new stickies have the same type.
     */
    public final void deselectSticky(Sticky sticky, boolean z) {
        StickyItem stickyItem = (StickyItem) sticky;
        if (stickyItem.active) {
            stickyItem.active = false;
            stickyItem.setActive(z);
            this.selected = null;
            CoroutineUtils.notifyLayerChanged(this);
            ((DrawLayerParentImpl) ((NoteStickyLayer) this).parent).bringOtherLayersToFront(this);
        }
    }

    /**
     * Draws only while the parent group's loadState reads 2, and only interactive stickies, in
     * list order so later ones paint over earlier ones.
     */
    @Override
    public final void draw2(Canvas canvas, DrawContext drawContext) {
        if (((NoteLayerGroup) ((NoteStickyLayer) this).parent).loadState.get() == 2) {
            LinkedList<Sticky> linkedList = this.stickies;
            List<Sticky> interactiveStickies = new ArrayList<>();
            for (Sticky sticky : linkedList) {
                if (((StickyItem) sticky).interactive) {
                    interactiveStickies.add(sticky);
                }
            }
            for (Sticky sticky : interactiveStickies) {
                StickyItem stickyItem = (StickyItem) sticky;
                stickyItem.draw(canvas, drawContext);
                // Handles appear only on the active sticky and only for the Draw context.
                if (drawContext == DrawContext.Draw && stickyItem.active) {
                    StickyHandles stickyHandles = (StickyHandles) stickyItem.getHandle();
                    Transformation computeTransformation = stickyHandles.computeTransformation();
                    // save and restore keep this rotation from carrying over to the next sticky.
                    canvas.save();
                    canvas.rotate(computeTransformation.rotation, computeTransformation.rect.centerX(), computeTransformation.rect.centerY());
                    RectF rect = computeTransformation.rect;
                    float scale = computeTransformation.scale;
                    RectF scaledRect = computeTransformation.scaledRect;
                    // scaledRect is handed to both scaleRect and drawContent, so the handles are
                    // drawn around the scaled rectangle.
                    Transformation.scaleRect(rect, scale, scaledRect);
                    stickyHandles.drawContent(canvas, scaledRect);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Appends this layer's done records from the recorder to the note's sticky segments in reverse
     * order.
     */
    @Override
    public final void draw3(NoteRecordable noteRecordable, DrawNote drawNote) {
        List segments = drawNote.getStickyData().getSegments();
        LinkedList done = filterLayerItems(noteRecordable).done;
        segments.addAll(CollectionsKt.asReversed(done));
    }

    /**
     * Forward application of a recorded segment; other Recyclable types change nothing, but the
     * layer is still marked changed.
     */
    @Override
    public final void addSegment(Recyclable recyclable) {
        if (recyclable instanceof StickyCreateSegment) {
            applyCreate((StickyCreateSegment) recyclable, false);
        } else if (recyclable instanceof StickyOperation) {
            applyOperation((StickyOperation) recyclable, false);
        }
        CoroutineUtils.notifyLayerChanged(this);
    }

    /**
     * Scans from the top of the z-order down and returns the first interactive sticky hit at the
     * point, or null for an empty list or no hit. For example, with A, B and C overlapping the
     * point, C is returned.
     */
    public final Sticky findStickyAt(float x, float y) {
        LinkedList<Sticky> linkedList = this.stickies;
        int i = linkedList.size() - 1;
        if (i >= 0) {
            while (true) {
                int next = i - 1;
                Sticky sticky = linkedList.get(i);
                StickyItem stickyItem = (StickyItem) sticky;
                if (stickyItem.interactive && stickyItem.hitTest(x, y)) {
                    return sticky;
                }
                if (next < 0) {
                    return null;
                }
                i = next;
            }
        }
        return null;
    }

    /**
     * Acts only after a scroll moved a selected sticky, and always clears the scrolling flag at
     * the end.
     */
    public final void finishTransform() {
        StickyGestureListener stickyGestureListener = this.touchState;
        if (stickyGestureListener.scrolling) {
            Sticky sticky = this.selected;
            if (sticky != null) {
                LinkedList<Sticky> linkedList = this.stickies;
                // The index is read before the move, so lastIndex - indexOf counts how many places
                // the sticky rose. For example, in a list of 5 with the sticky at index 1, the
                // value is 3; for the top sticky it is 0.
                int indexOf = linkedList.indexOf(sticky);
                int lastIndex = linkedList.size() - 1;
                linkedList.remove(sticky);
                linkedList.addLast(sticky);
                StickyItem stickyItem = (StickyItem) sticky;
                long id = stickyItem.createdTime;
                Transformation transform = stickyItem.transform;
                Transformation tempTransform = this.tempTransform;
                TransformSegment transformSegment = new TransformSegment<>(id, tempTransform, transform, 4, lastIndex - indexOf);
                // A size change needs a refresh; a blank segment, checked below, is not recorded
                // at all.
                if (transformSegment.isSizeChanged()) {
                    sticky.refresh();
                }
                AccountUtils.notifyBoundsChanged(this, stickyItem.transform.getBoundingRect());
                if (!transformSegment.isBlank()) {
                    recordSegment(transformSegment);
                }
            }
        }
        stickyGestureListener.scrolling = false;
    }

    /**
     * Returns the union of the bounding rects of interactive stickies, which is an empty RectF
     * when there are none. On an unlimited canvas it also unions every sticky, interactive or not,
     * and stores that rect in the note's StickyData.
     */
    @Override
    public final RectF getBounds2() {
        RectF rectF = new RectF();
        RectF rectF2 = new RectF();
        for (Sticky sticky : this.stickies) {
            // The note type is read from the view model of the activity reached through owner,
            // once per sticky in this loop.
            if (((DrawNoteViewModel) ((DrawNoteActivity) d_2.F(((NoteStickyLayer) this).owner)).getFragHostViewModel()).getNoteType() == NoteType.UNLIMITEDCANVAS) {
                rectF2.union(((StickyItem) sticky).transform.getBoundingRect());
            }
            StickyItem stickyItem = (StickyItem) sticky;
            if (stickyItem.interactive) {
                RectUnion.unionRect(rectF, stickyItem.transform.getBoundingRect());
            }
        }
        NoteContainer owner = ((NoteStickyLayer) this).owner;
        if (((DrawNoteViewModel) ((DrawNoteActivity) d_2.F(owner)).getFragHostViewModel()).getNoteType() == NoteType.UNLIMITEDCANVAS) {
            DrawNote drawNote = (DrawNote) ((DrawNoteViewModel) ((DrawNoteActivity) d_2.F(owner)).getFragHostViewModel()).note;
            // With no note loaded, the union is computed but not stored.
            StickyData stickyData = drawNote != null ? drawNote.getStickyData() : null;
            if (stickyData != null) {
                stickyData.setStickyRect(rectF2);
            }
        }
        return rectF;
    }

    @Override
    public final boolean hasChanges() {
        return false;
    }

    @Override
    public final boolean isBlank() {
        return this.stickies.isEmpty();
    }

    @Override
    public final boolean isEmpty() {
        return this.stickies.isEmpty();
    }

    @Override
    public final Object importNoteFromFile(NoteContent noteContent, File file, Continuation continuation) {
        DrawNote drawNote = (DrawNote) noteContent;
        return Unit.INSTANCE;
    }

    @Override
    public final Object loadHeader(Note.Header header, SavedStateHandle owner, Continuation continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Runs the load coroutine in AppScope. When it suspends, the suspension marker is returned so
     * the caller suspends too; otherwise the result is Unit.
     */
    @Override
    public final Object loadNote(NoteContent noteContent, SavedStateHandle owner, Continuation continuation) {
        DrawNote drawNote = (DrawNote) noteContent;
        Object runInScope = AppScope.runInScope(new StickyLoadCoroutine(drawNote, this, null), continuation);
        return runInScope == CoroutineSingletons.COROUTINE_SUSPENDED ? runInScope : Unit.INSTANCE;
    }

    /**
     * Picks the topmost sticky under the second event and begins a touch on it; a true result
     * consumes the gesture.
     */
    @Override
    public final boolean onDrag(MotionEvent motionEvent, MotionEvent motionEvent2) {
        NoteContainer owner = ((NoteStickyLayer) this).owner;
        boolean merged = (DrawNoteActivity) d_2.F(owner) instanceof MergedNotesActivity;
        // The inner instanceof repeats the outer test, so this returns false only in a
        // merged-notes activity whose alwaysHasFocusItem is false.
        if (merged && (!((DrawNoteActivity) d_2.F(owner) instanceof MergedNotesActivity)
                || !((MergedNotesActivity) d_2.F(owner)).alwaysHasFocusItem)) {
            return false;
        }
        Sticky findStickyAt = findStickyAt(motionEvent2.getX(), motionEvent2.getY());
        if (findStickyAt != null) {
            beginTouch(findStickyAt, motionEvent2);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2) {
        ((GestureDetector) this.gestureDetector.getValue()).onTouchEvent(motionEvent2);
        // Action codes are the MotionEvent ones: 1 is UP, 3 is CANCEL and 2 is MOVE.
        int actionMasked = motionEvent2.getActionMasked();
        StickyGestureListener stickyGestureListener = this.touchState;
        if (actionMasked == 1 || motionEvent2.getActionMasked() == 3) {
            // Up or cancel ends any transform in progress.
            finishTransform();
        } else if (motionEvent2.getActionMasked() == 2
                && (stickyGestureListener.activeItem == null || !stickyGestureListener.downOnActive)) {
            // A move that did not start on the active item deselects it and ends the transform.
            Sticky sticky = this.selected;
            if (sticky != null) {
                deselectSticky(sticky, false);
            }
            this.selected = null;
            finishTransform();
        }
        // The result reports whether the listener saw a long press.
        return stickyGestureListener.longPressed;
    }

    /**
     * On DOWN (action 0), returns true only when a sticky is selected, interactive and hit at the
     * point. On UP (action 1), returns true only when an active item exists and the detector's
     * reflected flags match. Every other action returns false.
     */
    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2) {
        StickyGestureListener stickyGestureListener = this.touchState;
        int actionMasked = motionEvent2.getActionMasked();
        BaseStickyLayer layer = stickyGestureListener.layer;
        boolean result = true;
        if (actionMasked == 0) {
            Sticky sticky = layer.selected;
            if (sticky == null) {
                return false;
            }
            StickyItem stickyItem = (StickyItem) sticky;
            if (!stickyItem.interactive || !stickyItem.hitTest(motionEvent2.getX(), motionEvent2.getY())) {
                result = false;
            }
        } else {
            if (motionEvent2.getActionMasked() != 1) {
                return false;
            }
            if (stickyGestureListener.activeItem != null) {
                GestureDetector detector = (GestureDetector) layer.gestureDetector.getValue();
                Object outcome;
                // Reads the detector's private gesture flags by reflection; any failure counts as false
                try {
                    // Any missing field makes the check false; the three clear flags must read
                    // false and the required flag true.
                    Field firstClear = GestureFieldAccess.firstClearFlag;
                    boolean flagsMatch;
                    if (firstClear != null) {
                        Field secondClear;
                        Field requiredSet;
                        Field thirdClear;
                        flagsMatch = Boolean.FALSE.equals(firstClear.get(detector))
                                && (secondClear = GestureFieldAccess.secondClearFlag) != null
                                && Boolean.FALSE.equals(secondClear.get(detector))
                                && (requiredSet = GestureFieldAccess.requiredSetFlag) != null
                                && Boolean.TRUE.equals(requiredSet.get(detector))
                                && (thirdClear = GestureFieldAccess.thirdClearFlag) != null
                                && Boolean.FALSE.equals(thirdClear.get(detector));
                    } else {
                        flagsMatch = false;
                    }
                    outcome = flagsMatch;
                } catch (Throwable e) {
                    outcome = kotlin.ResultKt.createFailure(e);
                }
                // Unwraps the Result: a captured failure counts as false, otherwise the boolean
                // decides.
                if (!(Boolean) ((outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null) != null ? Boolean.FALSE : outcome)) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Starts a new branch of history. Every non-delete create segment in this layer's filtered
     * undo list has its sticky removed, though removeSticky ignores ids not present. Then the
     * recorder's whole undo list, not only this layer's items, is recycled with the recorder tag
     * and cleared. Finally the segment is recorded and applied through the recorder.
     */
    public final void recordSegment(StickySegment stickySegment) {
        NoteContainer owner = ((NoteStickyLayer) this).owner;
        UndoHistory history = filterLayerItems(owner.getNoteRecorder());
        List<Object> createSegments = new ArrayList<>();
        for (Object obj : history.undo) {
            if (obj instanceof StickyCreateSegment) {
                createSegments.add(obj);
            }
        }
        List<StickyCreateSegment> nonNullSegments = new ArrayList<>();
        for (Object obj : createSegments) {
            StickyCreateSegment stickyCreateSegment = (StickyCreateSegment) obj;
            if (stickyCreateSegment != null) {
                nonNullSegments.add(stickyCreateSegment);
            }
        }
        List<StickyCreateSegment> list = new ArrayList<>();
        for (StickyCreateSegment stickyCreateSegment : nonNullSegments) {
            if (!stickyCreateSegment.isDelete()) {
                list.add(stickyCreateSegment);
            }
        }
        for (StickyCreateSegment stickyCreateSegment : list) {
            removeSticky(stickyCreateSegment.getId());
        }
        // Recycling must come before clear, because the entries are unreachable afterwards.
        NoteRecorder noteRecorder = (NoteRecorder) owner.getNoteRecorder();
        LinkedList undo = noteRecorder.history.undo;
        for (Object obj : undo) {
            String extractDir = noteRecorder.tag;
            ((Recyclable) obj).recycle(extractDir);
        }
        undo.clear();
        ((NoteRecorder) owner.getNoteRecorder()).record(stickySegment);
        NoteRecorder noteRecorder2 = (NoteRecorder) owner.getNoteRecorder();
        noteRecorder2.addSegment(stickySegment, true);
    }

    /**
     * Recycles only segments owned by layer 4, the id NoteStickyLayer reports, whose sticky is no
     * longer in the index. A create is checked by its own id and an operation by its target id;
     * segments whose sticky still exists are kept.
     */
    public final void recycleOrphan(Recyclable recyclable) {
        if (recyclable.getOwnerLayer() == 4) {
            boolean isCreate = recyclable instanceof StickyCreateSegment;
            LongSparseArray<Sticky> stickyById = this.stickyById;
            if (isCreate && stickyById.get(((StickyCreateSegment) recyclable).getId()) == null
                    || recyclable instanceof StickyOperation && stickyById.get(((StickyOperation) recyclable).getTargetId()) == null) {
                String extractDir = ((NoteRecorder) ((NoteStickyLayer) this).owner.getNoteRecorder()).tag;
                recyclable.recycle(extractDir);
            }
        }
    }

    /**
     * Reverse (undo) application of a recorded segment through the same helpers as addSegment.
     */
    @Override
    public final void updateSegment(Recyclable recyclable, boolean z) {
        if (recyclable instanceof StickyCreateSegment) {
            applyCreate((StickyCreateSegment) recyclable, true);
        } else if (recyclable instanceof StickyOperation) {
            applyOperation((StickyOperation) recyclable, true);
        }
        CoroutineUtils.notifyLayerChanged(this);
    }

    /**
     * Unknown ids are a no-op. A removed sticky also stops being the selection and loses its hover
     * state.
     */
    public final void removeSticky(long j) {
        LongSparseArray<Sticky> stickyById = this.stickyById;
        Sticky sticky = stickyById.get(j);
        if (sticky != null) {
            this.stickies.remove(sticky);
            stickyById.delete(j);
            if (this.selected == sticky) {
                this.selected = null;
            }
            ((StickyItem) sticky).setHovered(false);
        }
    }

    /**
     * Deselects a different previous selection first. Reselecting the active sticky rotates it by
     * the hit result instead of activating it again, and the owner view is then brought to the
     * front.
     */
    public final void selectSticky(Sticky sticky, int i) {
        Sticky current = this.selected;
        if (current != null && current != sticky) {
            deselectSticky(current, current.getType() == sticky.getType());
        }
        this.selected = sticky;
        StickyItem stickyItem = (StickyItem) sticky;
        if (stickyItem.active) {
            stickyItem.rotate(i);
        } else {
            stickyItem.active = true;
            stickyItem.activate();
        }
        CoroutineUtils.notifyLayerChanged(this);
        ((NoteStickyLayer) this).owner.getAsView().bringToFront();
    }

    @Override
    public final void setSelected(boolean z) {
        CoroutineUtils.notifyLayerReset(this);
        ((DrawLayerParentImpl) ((NoteStickyLayer) this).parent).bringOtherLayersToFront(this);
    }

    /**
     * After the base update, each sticky's dragging state is recomputed against the new rect.
     */
    @Override
    public final void transformBounds(RectF rectF, RectF rectF2, int i) {
        super.transformBounds(rectF, rectF2, i);
        Iterator<Sticky> it = this.stickies.iterator();
        while (it.hasNext()) {
            StickyItem stickyItem = (StickyItem) it.next();
            stickyItem.setDragging(stickyItem.intersectsRect(rectF));
        }
    }

    /**
     * Recycles orphaned segments from both the undo and done lists, then rewrites the note's
     * sticky segments as one create segment per current sticky, from bottom to top.
     */
    @Override
    public final Object archiveNote(NoteContent noteContent, Continuation continuation) {
        DrawNote drawNote = (DrawNote) noteContent;
        UndoHistory filterLayerItems = filterLayerItems(((NoteStickyLayer) this).owner.getNoteRecorder());
        Iterator it = filterLayerItems.undo.iterator();
        while (it.hasNext()) {
            recycleOrphan((Recyclable) it.next());
        }
        Iterator it2 = filterLayerItems.done.iterator();
        while (it2.hasNext()) {
            recycleOrphan((Recyclable) it2.next());
        }
        List segments = drawNote.getStickyData().getSegments();
        // Clearing first keeps segments from earlier archives from being saved twice.
        segments.clear();
        Iterable<Sticky> iterable = this.stickies;
        List<StickyCreateSegment> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Sticky sticky : iterable) {
            arrayList.add(sticky.toCreateSegment());
        }
        segments.addAll(arrayList);
        return Unit.INSTANCE;
    }

    /** The page's visible area (the layer's scroll rect, set by transformBounds). */
    public final RectF visibleRect = this.scrollRect;

    /** The layer id its segments carry as owner (NoteStickyLayer: 4). */
    public abstract int getLayerId();

    /** The owner id the recorder's history is filtered by (LayerBase.filterLayerItems). */
    @Override
    public int getLayerWidth() {
        // For NoteStickyLayer this is 4, the owner value that recycleOrphan compares against.
        return getLayerId();
    }

    /** Stickies have no page size of their own: the layer's size. */
    @Override
    public int getNoteWidth() {
        return this.offsetX;
    }

    @Override
    public int getNoteHeight() {
        return this.offsetY;
    }

    /** Redo path: the record is applied forward again, as in addSegment. */
    @Override
    public final void removeSegment(Recyclable recyclable) {
        // So a create segment adds its sticky again and a delete removes it again.
        addSegment(recyclable);
    }
}
