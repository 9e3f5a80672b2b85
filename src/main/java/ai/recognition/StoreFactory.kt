package ai.recognition

import androidx.lifecycle.K_2

/**
 * Every variant constructs a new K_2 on each call; the companion holds one shared factory per
 * variant.
 */
class StoreFactory(val variant: Int) : () -> K_2 {

    override fun invoke(): K_2 = create()

    fun create(): K_2 {
        return when (variant) {
            0 -> K_2()
            1 -> K_2()
            2 -> K_2()
            else -> {
                K_2()
            }
        }
    }

    companion object {
        val VARIANT_0 = StoreFactory(0)
        val VARIANT_1 = StoreFactory(1)
        val VARIANT_2 = StoreFactory(2)
        val VARIANT_3 = StoreFactory(3)
    }
}
