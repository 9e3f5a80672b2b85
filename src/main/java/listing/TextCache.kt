package listing

/** The text last seen in the row being edited. */
class TextCache {
    var text: String = ""
        private set

    fun update(text: String) {
        this.text = text
    }
}
