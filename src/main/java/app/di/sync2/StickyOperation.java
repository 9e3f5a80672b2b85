package app.di.sync2;

import java.util.List;

/**
 * A change to the sticky named by getTargetId. reverseApplyTo is used on the undo path.
 */
public interface StickyOperation {
    void applyTo(Sticky sticky, List<Sticky> stickyList);

    long getTargetId();

    boolean onApplyTo(Sticky sticky);

    boolean onReverseApplyTo(Sticky sticky);

    void reverseApplyTo(Sticky sticky, List<Sticky> stickyList);
}
