package app.flow2

/**
 * The two members of AiModelManager that no library interface it merges declares: a start hook
 * and a flag (both no-ops there).
 */
interface E1_2 {
    fun start()

    fun f(): Boolean
}
