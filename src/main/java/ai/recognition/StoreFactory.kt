package ai.recognition

import androidx.lifecycle.MutableLiveData
/**
 * Every variant constructs a new MutableLiveData on each call; the companion holds one shared factory per
 * variant.
 */
class StoreFactory(val variant: Int) : () -> MutableLiveData<Any?> {

    override fun invoke(): MutableLiveData<Any?> = create()

    fun create(): MutableLiveData<Any?> {
        return when (variant) {
            0 -> MutableLiveData<Any?>()
            1 -> MutableLiveData<Any?>()
            2 -> MutableLiveData<Any?>()
            else -> {
                MutableLiveData<Any?>()
            }
        }
    }

    companion object {
        @JvmField
        val INSTANCE = StoreFactory(0)

        val VARIANT_0 = StoreFactory(0)
        val VARIANT_1 = StoreFactory(1)
        val VARIANT_2 = StoreFactory(2)
        val VARIANT_3 = StoreFactory(3)
    }
}
