package noteitems

/** The background layer (f0_2 kind 19: its view is its container's). */
typealias TextItem = app.note.background.BackgroundLayer

/** The background layer's host (f0_2 kind 20: its recorder is the note view model's settings). */
typealias DrawingItem = app.note.background.BackgroundLayerHost
