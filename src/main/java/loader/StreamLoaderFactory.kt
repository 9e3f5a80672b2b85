package loader

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import java.io.InputStream

/**
 * Glide decoders of AppInfoModule: kind 4 parses an SVG document from a stream, kind 3 hands the
 * source on unchanged.
 */
class StreamLoaderFactory<T : Any, R : Any>(private val kind: Int) : ResourceDecoder<T, R> {
    override fun handles(source: T, options: Options): Boolean = true

    @Suppress("UNCHECKED_CAST")
    override fun decode(source: T, width: Int, height: Int, options: Options): Resource<R> =
        if (kind == 4) SimpleResource(SVG.getFromInputStream(source as InputStream) as R)
        else SimpleResource(source as R)
}
