package pen

/** The default pen settings under the name the settings screen's listeners use. */
typealias PenStyleStore = app.time.PenSettingsHelper
