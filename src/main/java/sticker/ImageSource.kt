package sticker

/** Where a picked image came from (the bottom menu's capture sources). */
typealias ImageSource = app.note.bottommenu.ResendCallback
