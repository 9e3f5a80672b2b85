package app.text

import java.io.File

/* Name and text helpers of the AI insight note (TelsaZaSaver). */

/** The file name of a path. */
fun baseName(path: String): String = File(path).name

/** A file name without its last extension. */
fun stripExtension(name: String): String = name.substringBeforeLast('.')

fun isBlankText(text: CharSequence?): Boolean = text.isNullOrBlank()
