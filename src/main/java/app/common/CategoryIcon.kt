package app.common

import android.widget.ImageView
import app.accountutil.Category
import common.CoroutineUtils

/** Shows the category's icon in [image]; the icon is drawn by [CoroutineUtils.loadIcon]. */
fun Category.showCategoryIcon(image: ImageView) = CoroutineUtils.loadIcon(this, image)
