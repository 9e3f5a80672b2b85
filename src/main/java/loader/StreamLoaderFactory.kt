package loader

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import java.io.InputStream

/**
 * Glide decoders of AppInfoModule: kind 4 parses an SVG document from a stream, sized to the
 * requested size (its drawing scales to it), kind 3 hands the source on unchanged.
 */
class StreamLoaderFactory<T : Any, R : Any>(private val kind: Int) : ResourceDecoder<T, R> {
    override fun handles(source: T, options: Options): Boolean = true

    @Suppress("UNCHECKED_CAST")
    override fun decode(source: T, width: Int, height: Int, options: Options): Resource<R> =
        if (kind == 4) SimpleResource(SVG.getFromInputStream(source as InputStream).apply { fitTo(width, height) } as R)
        else SimpleResource(source as R)

    private fun SVG.fitTo(width: Int, height: Int) {
        if (width <= 0 || height <= 0) return // Target.SIZE_ORIGINAL
        if (documentViewBox == null && documentWidth > 0 && documentHeight > 0) setDocumentViewBox(0f, 0f, documentWidth, documentHeight)
        documentWidth = width.toFloat()
        documentHeight = height.toFloat()
    }
}
