/*
 * Keeps a note's undo history and tells listeners about changes. addSegment pushes each segment
 * that asks for history onto the done list, then raises the floor index so only the newest twenty
 * records stay undoable; it notifies no one itself. notifyObservers is reached through
 * dispatchRecordChanged, dispatchEdit or the two-argument addSegment. It first runs the plain
 * Function0 callbacks, then each TaggedValue observer, whose tag picks the action: unfocus the
 * doodle editor, refresh the container's undo, redo and empty state, update the page paper and
 * buttons, or refresh sync.
 */
package com.motorola.journal.note;

import android.util.SparseArray;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.background.BackgroundSegment;
import com.motorola.journal.note.doodle.stroke.DoodleSegment;
import com.motorola.journal.note.draw.DrawContainer;

import java.util.ArrayList;
import java.util.Iterator;

import app.di.sync.DrawLayerParentImpl;
import app.di.sync.DrawNoteViewModel;
import common.CoroutineUtils;
import kotlin.jvm.internal.Intrinsics;
import app.flow2.CaptureLambda;
import app.doodle.DoodleEditorController;
import app.doodle.TaggedValue;
import app.note.background.Paper;
import com.bumptech.glide.d_2;
import sync.SyncConfig;

public final class NoteRecorder implements NoteRecordable {
    /**
     * Shared with DrawContainer, which reads its lists and floor to enable undo and redo.
     */
    public final UndoHistory history;
    public final ArrayList observers;
    /**
     * How many records stay undoable; see trimHistory.
     */
    public final int maxSize;
    public String tag;

    public NoteRecorder() {
        new SparseArray();
        this.maxSize = 20;
        this.observers = new ArrayList();
        // Mask 7 sets both default bits, so the history gets two new empty lists and starts with
        // floor -1.
        this.history = new UndoHistory(null, null, 7);
    }

    /**
     * Only raises the floor once the done list is longer than maxSize, and no records are removed.
     * For example, 25 records with maxSize 20 give floor 25 - 20 - 1 = 4.
     */
    public static void trimHistory(NoteRecorder noteRecorder, UndoHistory undoHistory) {
        noteRecorder.getClass();
        int size = undoHistory.done.size();
        int maxSize = noteRecorder.maxSize;
        if (size > maxSize) {
            undoHistory.doneBottom = undoHistory.done.size() - maxSize - 1;
        }
    }

    /**
     * A TaggedValue already registered is not added a second time, so each one is notified once
     * per change.
     */
    public final void addObserver(TaggedValue tagged) {
        ArrayList arrayList = this.observers;
        if (!arrayList.contains(tagged)) {
            arrayList.add(tagged);
        }
    }

    public final void notifyObservers(Recyclable recyclable, boolean z) {
        // Iterates a copy, so a callback may add or remove callbacks during the loop without a
        // ConcurrentModificationException.
        for (Object callback : new ArrayList(this.changeCallbacks)) {
            ((kotlin.jvm.functions.Function0) callback).invoke();
        }
        for (NoteMarker taggedValue : (ArrayList<NoteMarker>) this.observers) {
            TaggedValue taggedValue2 = (TaggedValue) taggedValue;
            switch (taggedValue2.tag) {
                case 0:
                    Intrinsics.checkNotNullParameter(recyclable, "segment");
                    // Tag 0: a real edit (z true) of anything other than a stroke or background
                    // clears the editor's focus item.
                    if (z && !(recyclable instanceof DoodleSegment) && !(recyclable instanceof BackgroundSegment)) {
                        ((DoodleEditorController) taggedValue2.value).getFocusItem().setFocused(false, false);
                    }
                    continue;
                case 1: {
                    Intrinsics.checkNotNullParameter(recyclable, "<anonymous parameter 0>");
                    DrawContainer container = (DrawContainer) taggedValue2.value;
                    // Tag 1: the undo and redo items and the empty flag are refreshed only when
                    // the group's load state is 2. For example, a done list of 5 with floor -1
                    // enables undo, since 4 > -1.
                    if (((NoteLayerGroup) container.getLayer()).loadState.get() == 2) {
                        UndoHistory history2 = ((NoteRecorder) container.getNoteRecorder()).history;
                        boolean canUndo = history2.done.size() - 1 > history2.doneBottom;
                        container.undoItem.setEnabled(canUndo);
                        boolean canRedo = !((NoteRecorder) container.getNoteRecorder()).history.undo.isEmpty();
                        container.redoItem.setEnabled(canRedo);
                        DrawNoteViewModel viewModel = (DrawNoteViewModel) ((DrawNoteActivity) d_2.F(((DrawLayerParentImpl) container.getLayer()).owner)).getViewModel();
                        // The note counts as empty only when no layer holds any content
                        boolean hasContent = false;
                        for (Object layerOwner : ((NoteLayerGroup) container.getLayer()).layerOwners) {
                            if (!((NoteContainer) layerOwner).getLayer().isEmpty()) {
                                hasContent = true;
                                break;
                            }
                        }
                        // enabled is true when the note is empty; setReady below gets its negation
                        // whatever the load state.
                        viewModel.enabled = !hasContent;
                        // Only a real edit marks the note as changed.
                        if (z) {
                            ((DrawNoteViewModel) ((DrawNoteActivity) d_2.F(((DrawLayerParentImpl) container.getLayer()).owner)).getViewModel()).setChanged(true);
                        }
                    }
                    ((DrawNoteViewModel) ((DrawNoteActivity) d_2.F(((DrawLayerParentImpl) container.getLayer()).owner)).getViewModel())
                            .setReady(!((DrawNoteViewModel) ((DrawNoteActivity) d_2.F(((DrawLayerParentImpl) container.getLayer()).owner)).getViewModel()).enabled);
                    continue;
                }
                case 2:
                    Intrinsics.checkNotNullParameter(recyclable, "segment");
                    // Tag 2: a background change posts the new paper to the parent, and the page
                    // buttons update for every segment.
                    if (recyclable instanceof BackgroundSegment) {
                        DrawLayerParentImpl drawLayerParentImpl2 = (DrawLayerParentImpl) taggedValue2.value;
                        Paper paper = ((BackgroundSegment) recyclable).getPaper();
                        Intrinsics.checkNotNullParameter(drawLayerParentImpl2, "<this>");
                        Intrinsics.checkNotNullParameter(paper, "paper");
                        CoroutineUtils.post(drawLayerParentImpl2, (kotlin.jvm.functions.Function1) new CaptureLambda(10, paper));
                    }
                    ((DrawLayerParentImpl) taggedValue2.value).updatePageButtons();
                    continue;
                default:
                    Intrinsics.checkNotNullParameter(recyclable, "<anonymous parameter 0>");
                    // Any other tag: a real edit refreshes the SyncConfig.
                    if (z) {
                        SyncConfig syncConfig = (SyncConfig) taggedValue2.value;
                        CoroutineUtils.refresh(syncConfig);
                    }
                    continue;
            }
        }
    }

    /**
     * Null-checks the segment once per observer. A null segment therefore fails only when at least
     * one observer is registered, and a non-null segment passes whatever the tags.
     */
    public final void validateSegment(Recyclable recyclable) {
        Iterator it = this.observers.iterator();
        while (it.hasNext()) {
            int tag = ((TaggedValue) ((NoteMarker) it.next())).tag;
            if (tag != 0) {
                if (tag != 1) {
                    if (tag != 2) {
                        Intrinsics.checkNotNullParameter(recyclable, "segment");
                    } else {
                        Intrinsics.checkNotNullParameter(recyclable, "segment");
                    }
                } else {
                    Intrinsics.checkNotNullParameter(recyclable, "segment");
                }
            } else {
                Intrinsics.checkNotNullParameter(recyclable, "segment");
            }
        }
    }

    public final void addSegment(Recyclable recyclable) {
        // Null is rejected here even when there are no observers.
        Intrinsics.checkNotNullParameter(recyclable, "segment");
        validateSegment(recyclable);
        // Segments whose addToHistory is false, such as BasicInfoSegment, skip history entirely;
        // LinkedList.push inserts the others at the head of the done list.
        if (recyclable.addToHistory()) {
            UndoHistory undoHistory = this.history;
            undoHistory.done.push(recyclable);
            trimHistory(this, undoHistory);
        }
    }

    /** A recorder for a view's layers; the view itself is not kept. */
    public NoteRecorder(Object owner) {
        this();
    }

    public final void record(Recyclable recyclable) {
        addSegment(recyclable);
    }

    /** The undo history, under the name the doodle editor uses. */
    public final UndoHistory getBuffer() {
        return this.history;
    }

    /** A record taken back by undo. */
    public final void onRecordUndone(Recyclable recyclable) {
        validateSegment(recyclable);
    }

    /** A record put back by redo. */
    public final void onRedo(Recyclable recyclable) {
        validateSegment(recyclable);
    }

    public final void dispatchRecordChanged(Recyclable recyclable, boolean z) {
        notifyObservers(recyclable, z);
    }

    public final void dispatchEdit(Recyclable recyclable, boolean z) {
        notifyObservers(recyclable, z);
    }

    /**
     * Re-applies the twenty-record floor after the caller has changed the history.
     */
    public static void notifyHistoryChanged(NoteRecorder noteRecorder, UndoHistory undoHistory) {
        trimHistory(noteRecorder, undoHistory);
    }

    /**
     * Removes the object from both lists, so either kind of observer can be passed.
     */
    public final void removeObserver(Object tagged) {
        this.observers.remove(tagged);
        this.changeCallbacks.remove(tagged);
    }

    /** A callback run whenever a record changes. */
    public final void addObserver(Object observer) {
        if (observer instanceof TaggedValue) {
            addObserver((TaggedValue) observer);
        } else if (!this.changeCallbacks.contains(observer)) {
            this.changeCallbacks.add(observer);
        }
    }

    public final ArrayList changeCallbacks = new ArrayList();

    /** The recorder's observers (the page's layout and marker listeners). */
    public final ArrayList getListeners() {
        return this.observers;
    }

    /** Adds an observer (the name the draw layers use). */
    public final void observe(Object observer) {
        addObserver(observer);
    }

    /** A record just taken is announced to the observers (record(seg), then notifyObservers(seg, z)). */
    public final void addSegment(Recyclable recyclable, boolean z) {
        // Does not push anything onto the history itself.
        notifyObservers(recyclable, z);
    }
}
