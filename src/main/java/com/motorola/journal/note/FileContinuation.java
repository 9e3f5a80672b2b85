/*
 * Keeps the state of NoteLayerGroup.saveLayers while it is suspended: group, note, current file,
 * an iterator, the last result and the label. invokeSuspend records the incoming result, flags the
 * label as resumed and calls saveLayers again on the owning group, passing this object as the
 * continuation.
 */
package com.motorola.journal.note;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import java.io.File;
import java.util.Iterator;

public final class FileContinuation extends ContinuationImpl {
    public NoteLayerGroup layerGroup;
    public DrawNote drawNote;
    public File file;
    public Iterator iterator;
    public Object result;
    // the high bit marks a resumed call
    public int label;
    public final NoteLayerGroup owner;

    public FileContinuation(NoteLayerGroup noteLayerGroup, Continuation continuation) {
        super(continuation);
        this.owner = noteLayerGroup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return NoteLayerGroup.saveLayers(this.owner, null, null, this);
    }
}
