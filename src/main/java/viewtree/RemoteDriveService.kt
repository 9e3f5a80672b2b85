package viewtree

/** Runs an action once before the view's next draw (BottomToolBar). */
typealias RemoteDriveService = androidx.core.view.OneShotPreDrawListener
