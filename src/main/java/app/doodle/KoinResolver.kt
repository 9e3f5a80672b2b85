/*
 * Resolves a RendererFactory for kind 0, and a LayerService for any other kind, from the layer's
 * Koin container, using the given provider's parameters.
 */
package app.doodle

import app.layer.LayerService
import org.koin.core.parameter.ParametersDefinition

class KoinResolver(
    private val koinScope: LocalDoodleLayer,
    parameters: LazyViewProvider,
    private val kind: Int
) : () -> Any?{
    /**
     * The cast always succeeds, because function types are erased; only a provider whose kind
     * reaches its last branch actually yields a parameter holder.
     */
    @Suppress("UNCHECKED_CAST")
    private val parameters = parameters as ParametersDefinition

    override fun invoke(): Any? {
        when(kind) {
            0 -> return koinScope.getKoin().get(
                RendererFactory::class,
                null,
                parameters
            )

            else -> {
                return koinScope.getKoin().get(
                    LayerService::class,
                    null,
                    parameters
                )
            }
        }
    }
}
