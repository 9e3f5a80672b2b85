package app.viewmodel;

import androidx.lifecycle.t0_2;

import viewmodel.ViewModelFactory;

/**
 * Keeps a store and a view-model factory together. Both fields are final.
 */
public final class StoreFactoryPair {
    public final t0_2 store;
    public final ViewModelFactory factory;

    public StoreFactoryPair(t0_2 store, ViewModelFactory factory) {
        this.store = store;
        this.factory = factory;
    }
}
