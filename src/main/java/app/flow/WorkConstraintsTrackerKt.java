package app.flow;

import O6.U_2;
import O6.d0_2;

import T0.t_2;

import c1.r_2;

public abstract class WorkConstraintsTrackerKt {
    public static final String TAG;

    static {
        String tagWithPrefix = t_2.f("WorkConstraintsTracker");
        g4.e_2.q(tagWithPrefix, "tagWithPrefix(\"WorkConstraintsTracker\")");
        TAG = tagWithPrefix;
    }

    /**
     * Collects constraint changes for spec on the dispatcher and reports them to listener.
     * Cancelling the returned job stops that collection.
     */
    public static final d0_2 trackConstraints(ConstraintsTracker tracker, r_2 spec, U_2 dispatcher, ConstraintsListener listener) {
        g4.e_2.r(tracker, "<this>");
        g4.e_2.r(dispatcher, "dispatcher");
        g4.e_2.r(listener, "listener");
        d0_2 createJob = c1.f_2.a();
        g4.e_2.K(g4.e_2.d(c1.f_2.W(dispatcher, createJob)), null, 0, new FilteredFlowSuspend(tracker, spec, listener, null), 3);
        return createJob;
    }
}
