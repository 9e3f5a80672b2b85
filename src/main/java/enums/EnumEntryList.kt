@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package enums

/** An enum's entries as a list (kotlin.enums.EnumEntries). */
typealias EnumEntryList<T> = kotlin.enums.EnumEntries<T>

fun <T : Enum<T>> EnumEntryList(entries: Array<T>): EnumEntryList<T> = kotlin.enums.enumEntries(entries)
