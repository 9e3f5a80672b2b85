/*
 * Holds one list used in two ways, depending on the constructor. Built with state 2 or grown
 * through addWorkSpec and mergeFrom, it keeps Z1.l_2 entries ordered by their a.b field and prints
 * them one per line. Built from a list or the l_2 trackers, its elements are checks that
 * areConstraintsMet runs against a work item.
 */
package app.flow;

import androidx.work.Logger;

import a1.l_2;

import c1.r_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;


public final class ConstraintsTracker {
    // 2 marks a sorted rule list; other values hold constraint controllers
    public int state = 0;
    /**
     * Null only after the state-2 constructor, until addWorkSpec or mergeFrom creates it.
     */
    public List workSpecs;

    public ConstraintsTracker(int i) {
        this.state = i;
        if (i != 2) {
            this.workSpecs = new ArrayList();
        } else {
            this.workSpecs = null;
        }
    }

    public ConstraintsTracker(l_2 trackers) {
        // Seven checks built from the trackers' fields become the list; state stays 0.
        this(CollectionsKt.listOf(createControllers(trackers)));
    }

    // Checks the argument before the controllers are built, as this(...) has to come first
    private static Z0.d_2[] createControllers(l_2 trackers) {
        Intrinsics.checkNotNullParameter(trackers, "trackers");
        return new Z0.d_2[]{new Z0.a_2(trackers.a, 0), new Z0.a_2(trackers.b), new Z0.a_2(trackers.d, 4), new Z0.a_2(trackers.c, 2), new Z0.a_2(trackers.c, 3), new Z0.f_2(trackers.c), new Z0.e_2(trackers.c)};
    }

    public final void addWorkSpec(Z1.l_2 workSpecEntry) {
        if (this.workSpecs == null) {
            this.workSpecs = new ArrayList();
        }
        // Inserts before the first entry with a larger key, so equal keys keep arrival order: keys
        // 1, 3, 5 plus a new 3 give 1, 3, new 3, 5.
        for (int i = 0; i < this.workSpecs.size(); i++) {
            if (((Z1.l_2) this.workSpecs.get(i)).a.b > workSpecEntry.a.b) {
                this.workSpecs.add(i, workSpecEntry);
                return;
            }
        }
        this.workSpecs.add(workSpecEntry);
    }

    public final void mergeFrom(ConstraintsTracker constraintsTracker) {
        // A tracker with no list contributes nothing; otherwise each entry goes through
        // addWorkSpec, so the merged list stays sorted.
        if (constraintsTracker.workSpecs == null) {
            return;
        }
        if (this.workSpecs == null) {
            this.workSpecs = new ArrayList(constraintsTracker.workSpecs.size());
        }
        List list = constraintsTracker.workSpecs;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            addWorkSpec((Z1.l_2) it.next());
        }
    }

    public ConstraintsTracker(List list) {
        this.workSpecs = list;
    }

    public final boolean areConstraintsMet(r_2 workInfo) {
        List list = this.workSpecs;
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            Z0.d_2 constraintController = (Z0.d_2) next;
            constraintController.getClass();
            // An element counts when both of its checks pass for this work item; every such
            // element is collected and logged.
            if (constraintController.b(workInfo) && constraintController.c(constraintController.a.a())) {
                arrayList.add(next);
            }
        }
        if (!arrayList.isEmpty()) {
            Logger.get().debug(WorkConstraintsTrackerKt.TAG, "Work " + workInfo.a + " constrained by " + CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", SimpleNameMapper.INSTANCE));
        }
        // True only when no element matched, so an empty list passes every work item.
        return arrayList.isEmpty();
    }

    @Override
    public final String toString() {
        String str;
        switch (this.state) {
            case 2:
                List list = this.workSpecs;
                // A null list prints as an empty string, and each entry ends with a newline; other
                // states fall back to Object.toString.
                if (list == null) {
                    str = "";
                } else {
                    StringBuilder sb = new StringBuilder();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        sb.append(((Z1.l_2) it.next()).toString());
                        sb.append('\n');
                    }
                    str = sb.toString();
                }
                return str;
            default:
                return super.toString();
        }
    }
}
