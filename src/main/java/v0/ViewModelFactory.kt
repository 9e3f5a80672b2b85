package v0

/** LambdaDispatcher kind 8: an owner that supplies a default view-model factory (or not). */
typealias ViewModelFactory = androidx.lifecycle.HasDefaultViewModelProviderFactory
