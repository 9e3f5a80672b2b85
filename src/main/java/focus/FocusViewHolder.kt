package focus

/** TaskLambda kind 2 (EditorFocusHelper's focus log): the checklist row holder. */
typealias FocusViewHolder = holder.RecyclerViewHolder
