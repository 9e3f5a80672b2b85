package icons

import android.content.ComponentName
import android.graphics.drawable.Drawable

/** The icon to draw and the component it belongs to. */
class IconRequest(var iconDrawable: Drawable?) {
    var component: ComponentName? = null
}
