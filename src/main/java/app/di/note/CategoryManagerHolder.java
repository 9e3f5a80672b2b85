/*
 * Holds a lazily built category manager, resolved from the dependency container's root scope on
 * the first getValue; SYNCHRONIZED mode makes concurrent first reads build it only once.
 */
package app.di.note;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import org.koin.core.Koin;
import org.koin.core.scope.Scope;

public abstract class CategoryManagerHolder {
    public static final Lazy categoryManager$delegate;

    static {
        Koin container = com.bumptech.glide.d_2.K();
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        Scope rootScope = container.getScopeRegistry().getRootScope();
        categoryManager$delegate = kotlin.LazyKt.lazy(mode, new ViewModelInitializer(rootScope, null, 1));
    }
}
