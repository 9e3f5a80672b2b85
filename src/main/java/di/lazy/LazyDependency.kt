/*
 * Supplies an ImageCaptionViewModel by looking it up by class in the registry's root scope, with
 * no qualifier or parameters, and each call repeats the lookup. The shared instance uses arity 0.
 */
package di.lazy

import ai.recognition.ImageCaptionViewModel
import com.bumptech.glide.d_2
import kotlin.jvm.internal.Lambda

class LazyDependency(arity: Int) : Lambda<ImageCaptionViewModel>(arity), Function0<ImageCaptionViewModel> {
    override fun invoke(): ImageCaptionViewModel {
        return d_2.K().scopeRegistry.rootScope.get(ImageCaptionViewModel::class, null, null) as ImageCaptionViewModel
    }

    companion object {
        @JvmField
        val instance: LazyDependency = LazyDependency(0)
    }
}
