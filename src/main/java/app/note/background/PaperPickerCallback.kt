/*
 * Acts as a picker callback whose type chooses the action. Type 0 applies the given Paper with
 * true, and type 1 applies it with false. Any other type opens a ColourPickerDialog over five
 * colours. That dialog gets a type-0 callback for picks and a type-1 callback for previews, and on
 * dismissal it reapplies the paper from before it opened.
 */
package app.note.background

class PaperPickerCallback(
    private val owner: BackgroundLayer,
    private val type: Int
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (type) {
            0 -> (value as Paper).apply {
                when (type) {
                    0 -> owner.applyPaper(this, true)
                    else -> owner.applyPaper(this, false)
                }
            }

            1 -> (value as Paper).apply {
                when (type) {
                    0 -> owner.applyPaper(this, true)
                    else -> owner.applyPaper(this, false)
                }
            }

            else -> {
                // Taken as a copy, so the dismiss handler restores the values held before the
                // dialog opened.
                val prev = Paper(owner.paper)
                val dialog = ColourPickerDialog(
                    context = owner.owner5.requireContext,
                    paper = owner.paper,
                    colors = listOf(
                        ColourName.COLOR_BLANK,
                        ColourName.COLOR_0,
                        ColourName.COLOR_1,
                        ColourName.COLOR_4,
                        ColourName.COLOR_5
                    ),
                    transparent = false,
                ).apply {
                    onPick = PaperPickerCallback(owner, 0)
                    onPreview = PaperPickerCallback(owner, 1)
                    onDismissed = { owner.applyPaper(prev, true) }
                }

                dialog.showDialog()
            }
        }
    }
}
