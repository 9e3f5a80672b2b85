package pdf.error

/** A page could not be loaded or rendered. */
class PdfRenderException(cause: Throwable) : Exception(cause)
