package app.di.note;

import coroutines.util.CoroutineUtils;
import core.Lazy;
import core.LazyThreadSafetyMode;
import di.core.DiContainer;
import di.scope.Scope;

public abstract class CategoryManagerHolder {
    public static final Lazy categoryManager$delegate;

    static {
        DiContainer container = com.bumptech.glide.d_2.K();
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        Scope rootScope = container.scopeRegistry.rootScope;
        // Resolved from the root scope on first read only. SYNCHRONIZED makes concurrent first
        // reads share one instance.
        categoryManager$delegate = CoroutineUtils.lazy(mode, new ViewModelInitializer(rootScope, null, 1));
    }
}
