/*
 * Callback told the ConstraintState that applies to a given r_2 value.
 */
package app.flow;

import c1.r_2;

public interface ConstraintsListener {
    void onConstraintsChanged(r_2 workInfo, ConstraintState constraintState);
}
