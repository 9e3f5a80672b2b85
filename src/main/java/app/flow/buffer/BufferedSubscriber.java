/*
 * Forwards values from an Upstream to a downstream observer. While buffering is set, values go
 * into a chunked array queue instead. enqueue drops values after cancellation and any value whose
 * id equals lastId. The first value sent straight through sets hasEmitted, after which values skip
 * the locked checks. emit sends d_2.COMPLETE to downstream.b(), a c_2 to downstream.c() with its
 * field a, and any other value to downstream.d(). It returns true for those first two cases and
 * when cancelled.
 */
package app.flow.buffer;

import d.k_2;

import q6.c_2;
import q6.d_2;

public final class BufferedSubscriber implements k6.a_2 {
    /**
     * This is volatile so the unlocked checks in enqueue and emit see a cancellation made on
     * another thread.
     */
    public volatile boolean cancelled;
    public final j6.a_2 downstream;
    public boolean hasEmitted;
    public long lastId;
    public boolean pending;
    public k_2 queue;
    public final Upstream source;
    public boolean buffering;

    public BufferedSubscriber(p6.a_2 observer, Upstream upstream) {
        this.downstream = observer;
        this.source = upstream;
    }

    @Override // k6.a_2
    public final void a() {
        // Cancels at most once and detaches this subscriber from its upstream.
        if (!this.cancelled) {
            this.cancelled = true;
            this.source.remove(this);
        }
    }

    public final void enqueue(long j, Object obj) {
        if (this.cancelled) {
            return;
        }
        if (!this.hasEmitted) {
            // Until the first emission, these checks run under the monitor so they agree with
            // buffering, lastId and the queue.
            synchronized (this) {
                if (this.cancelled) {
                    return;
                }
                if (this.lastId == j) {
                    return;
                }
                if (this.buffering) {
                    k_2 pending = this.queue;
                    if (pending == null) {
                        pending = new k_2();
                        // Each chunk takes 4 values, and its fifth slot links to the next chunk; c
                        // keeps the head and d the current tail.
                        pending.a = 4;
                        pending.d = pending.c = new Object[5];
                        this.queue = pending;
                    }
                    int capacity = pending.a;
                    int offset = pending.b;
                    // Current chunk is full: link a new chunk from its last slot.
                    if (offset == capacity) {
                        // A new chunk is capacity + 1 long, so it also has a link slot. For
                        // example, the fifth value lands in slot 0 of a new 5-slot array stored in
                        // slot 4 of the first chunk.
                        Object[] next = new Object[capacity + 1];
                        ((Object[]) pending.d)[capacity] = next;
                        pending.d = next;
                        offset = 0;
                    }
                    ((Object[]) pending.d)[offset] = obj;
                    // b counts the values in the current tail chunk only and resets to 0 on each
                    // new chunk.
                    pending.b = offset + 1;
                    return;
                }
                this.pending = true;
            }
            this.hasEmitted = true;
        }
        emit(obj);
    }

    public final boolean emit(Object obj) {
        if (this.cancelled) {
            return true;
        }
        if (obj == d_2.COMPLETE) {
            this.downstream.b();
            return true;
        }
        if (obj instanceof c_2) {
            this.downstream.c(((c_2) obj).a);
            return true;
        }
        this.downstream.d(obj);
        return false;
    }
}
