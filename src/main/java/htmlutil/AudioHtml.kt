package htmlutil

/** Puts an audio player tag in a paragraph of its own, as the text editor lays audio out. */
fun wrapAudioHtml(playerTag: String): String = "<p>$playerTag</p>"
