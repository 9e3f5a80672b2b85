/*
 * Refreshes a layer parent's page buttons on invoke: whatever kind holds, exactly one
 * updatePageButtons call is made on layer, then Unit is returned.
 */
package app.di.sync

import kotlin.jvm.internal.Lambda

class LayerRefresher(
    @JvmField val layer: DrawLayerParentImpl,
    @JvmField val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * kind is read by the outer when and again by each inner when, but all nine branch
     * combinations reach the same call, so the kind value does not change the effect.
     */
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                when (this.kind) {
                    0 -> this.layer.updatePageButtons()
                    1 -> this.layer.updatePageButtons()
                    else -> this.layer.updatePageButtons()
                }
            }
            1 -> {
                when (this.kind) {
                    0 -> this.layer.updatePageButtons()
                    1 -> this.layer.updatePageButtons()
                    else -> this.layer.updatePageButtons()
                }
            }
            else -> {
                when (this.kind) {
                    0 -> this.layer.updatePageButtons()
                    1 -> this.layer.updatePageButtons()
                    else -> this.layer.updatePageButtons()
                }
            }
        }
        return Unit
    }
}
