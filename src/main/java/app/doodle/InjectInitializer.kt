package app.doodle

/**
 * The lazy values of the doodle editor: kind 0 is the renderer factory from Koin, any other kind
 * is what the given provider returns.
 */
class InjectInitializer<T>(
    private val host: DoodleEditorController,
    private val provider: (() -> Any?)?,
    private val kind: Int,
) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> host.getKoin().get<RendererFactory>(RendererFactory::class, null, null)
        else -> provider?.invoke()
    } as T
}
