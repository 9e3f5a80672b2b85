package options

import android.os.UserHandle

/** How an icon is drawn: for which user, with a profile badge, themed. */
class IconOptions {
    var user: UserHandle? = null
    var badged = true
    var themed = true
}
