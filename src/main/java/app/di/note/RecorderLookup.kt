/*
 * Supplies a PkbViewModel as a no-argument function by looking it up by class, with null extra
 * arguments, from d_2.K() and casting the result.
 */
package app.di.note

import ai.recognition.PkbViewModel
import com.bumptech.glide.d_2

object RecorderLookup : () -> PkbViewModel {
  override fun invoke(): PkbViewModel =
    d_2.K().get(PkbViewModel::class, null, null) as PkbViewModel
}
