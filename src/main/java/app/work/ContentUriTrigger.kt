/*
 * Holds a URI trigger and its descendant flag. Equality compares both fields, and the hash
 * combines them as the URI hash times 31 plus the flag's Boolean hash.
 */
package app.work

import android.net.Uri

class ContentUriTrigger(
    val triggersForDescendants: Boolean,
    val uri: Uri,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ContentUriTrigger
        if (uri != other.uri) return false
        return triggersForDescendants == other.triggersForDescendants
    }

    override fun hashCode(): Int = uri.hashCode() * 31 + triggersForDescendants.hashCode()
}
