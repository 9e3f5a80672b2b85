package menu

/** Told when a menu model is ready to show, and asked whether a failed one is retried. */
interface MenuCallback {
    fun onResourceReady(menu: MenuModel?, useTransitions: Boolean)

    fun shouldRetry(menu: MenuModel?): Boolean
}

/** The menu a [MenuCallback] is told about. */
class MenuModel
