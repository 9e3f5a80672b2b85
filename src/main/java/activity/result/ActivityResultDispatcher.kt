package activity.result

/** ResultDispatchActivity's result registry (the activity's request codes and launchers). */
typealias ActivityResultDispatcher = ResultRegistry
