/*
 * A zero-argument function object whose every invoke creates a new TokenHelper, so it can serve as
 * a lazy initializer.
 */
package metrics.publish

object EventStoreFactory : () -> TokenHelper {
    override fun invoke(): TokenHelper = TokenHelper()
}
