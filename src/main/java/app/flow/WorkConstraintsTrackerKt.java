/*
 * Starts watching a tracker's constraints for one work item and hands back the Job that controls
 * the watch.
 */
package app.flow;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CompletableJob;

import androidx.work.Logger;

import c1.r_2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public abstract class WorkConstraintsTrackerKt {
    public static final String TAG;

    static {
        // Log tag for WorkConstraintsTracker, with the prefix that Logger.tagWithPrefix adds.
        String tagWithPrefix = Logger.tagWithPrefix("WorkConstraintsTracker");
        Intrinsics.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(\"WorkConstraintsTracker\")");
        TAG = tagWithPrefix;
    }

    public static final CompletableJob trackConstraints(ConstraintsTracker tracker, r_2 spec, CoroutineDispatcher dispatcher, ConstraintsListener listener) {
        Intrinsics.checkNotNullParameter(tracker, "<this>");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // A fresh Job with no parent becomes the scope's Job, so cancelling the returned job
        // cancels the launched FilteredFlowSuspend, and nothing else cancels it from outside.
        CompletableJob createJob = JobKt.Job((Job) null);
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatcher.plus(createJob)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FilteredFlowSuspend(tracker, spec, listener, null));
        return createJob;
    }
}
