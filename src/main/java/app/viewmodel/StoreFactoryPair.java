/*
 * Immutable pairing of a ViewModelStore with the owner that supplies its default factory, so both
 * travel as one value.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModelStore;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;

public final class StoreFactoryPair {
    public final ViewModelStore store;
    public final HasDefaultViewModelProviderFactory factory;

    public StoreFactoryPair(ViewModelStore store, HasDefaultViewModelProviderFactory factory) {
        this.store = store;
        this.factory = factory;
    }
}
