package app.category.ui

import app.accountutil.Category

/**
 * True for the two built-in categories (-100 and -99).
 */
object SpecialNoteFilter : (Category) -> Boolean {

    /**
     * Matches on type, not categoryId. Any other type returns false.
     */
    override fun invoke(it: Category): Boolean {
        return it.type == -100L || it.type == -99L
    }
}
