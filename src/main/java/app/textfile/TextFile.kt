/*
 * writeText replaces the file's whole content with text, encoded as UTF-8.
 */
package app.textfile

import java.io.File

fun writeText(file: File, text: String) = file.writeText(text)
