package app.viewmodel;

import androidx.lifecycle.ViewModelStore;

import viewmodel.ViewModelFactory;

/**
 * Keeps a store and a view-model factory together. Both fields are final.
 */
public final class StoreFactoryPair {
    public final ViewModelStore store;
    public final ViewModelFactory factory;

    public StoreFactoryPair(ViewModelStore store, ViewModelFactory factory) {
        this.store = store;
        this.factory = factory;
    }
}
