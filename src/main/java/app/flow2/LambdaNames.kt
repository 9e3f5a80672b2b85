package app.flow2

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.accountutil.Category
import app.category.ui.NoteMenuHelper
import app.draw.zoom.ZoomPercentController
import app.di.sync.DrawLayerParentImpl
import com.motorola.journal.manager.CategoryManagerActivity
import com.motorola.journal.view.LottieAnimationViewExt
import kotlinx.coroutines.channels.ProducerScope
import view.filter.PropertyInfo

/* Names the merged lambdas of this package (CaptureLambda, NoteCallbacks, NoteEditCallback,
 * ViewCallbackLambda) use for library and project classes. */

/** Kinds 1 and 7: the note list's load states (PagingDataAdapter.addLoadStateListener). */
typealias NetworkState = CombinedLoadStates

typealias ErrorStatus = LoadState.Error

typealias LoadedStatus = LoadState.NotLoading

typealias LoadingStatus = LoadState.Loading

/** The state of the list's first load. */
val NetworkState.status: LoadState
    get() = refresh

/** Kind 2: a channel flow's producer, closed when its job ends. */
typealias ChannelScope = ProducerScope<Any?>

/** Kind 19: the zoom percent layer (its scale listener). */
var ZoomPercentController.progress: Float
    get() = currentZoom
    set(value) {
        currentZoom = value
    }

val ZoomPercentController.owner
    get() = (host as DrawLayerParentImpl).owner2

val ZoomPercentController.label
    get() = zoomPercentView

/** Kind 23: a colour rule of the Lottie view ("type:name:colors"). */
var PropertyInfo.layer: String
    get() = type
    set(value) {
        type = value
    }

var PropertyInfo.content: String
    get() = name
    set(value) {
        name = value
    }

var PropertyInfo.colors: MutableList<Any?>?
    get() = values
    set(value) {
        values = value
    }

val LottieAnimationViewExt.colorRules: ArrayList<Any?>
    get() = pendingAnimations

/** ViewCallbackLambda kind 14: a colour named in the view's colour rules. */
fun LottieAnimationViewExt.colorFor(name: String): Int = resolveColor(name)

/** The category kinds of NoteCallbacks (1, 3) and NoteEditCallback (1): the categories' view model. */
val CategoryManagerActivity.viewModelLazy: Lazy<*>
    get() = viewModel

fun NoteMenuHelper.getCategoryViewModel() = viewModel

/** The category row's _id. */
val Category.id: Long
    get() = categoryId
