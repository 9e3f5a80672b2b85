package state

/**
 * The session the home screen holds: cleared, with its version bumped, under [lock] when the
 * home screen is destroyed, so readers never pair a cleared session with the old version.
 */
object SessionState {
    @JvmField
    val lock = Any()

    @JvmField
    var current: Any? = null

    @JvmField
    var version: Int = 0
}
