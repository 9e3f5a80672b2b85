package app.layer

/** A layer the group releases with itself. */
typealias Releasable = task.Action
