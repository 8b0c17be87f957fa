// Stand-in for coil.compose's SubcomposeAsyncImage: really fetches the URL off the main thread and shows the loading, error or success slot it reaches.
package coil.compose

import android.graphics.Bitmap
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.emitNode
import coil.ImageLoaders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AsyncImagePainter {
    sealed class State {
        object Empty : State()
        object Loading : State()
        /**
         * Success here holds the Bitmap and Error the Throwable, where coil's states hold a
         * painter and an image result.
         */
        class Success(val result: Bitmap) : State()
        class Error(val result: Throwable) : State()
    }
}

interface SubcomposeAsyncImageScope {
    val contentDescription: String?
    val state: AsyncImagePainter.State
}

class RealSubcomposeAsyncImageScope(override val contentDescription: String?, override val state: AsyncImagePainter.State) :
    SubcomposeAsyncImageScope

/** The image itself, shown as a named placeholder. */
fun SubcomposeAsyncImageScope.SubcomposeAsyncImageContent(modifier: Modifier = Modifier) =
    emitNode("image", modifier, update = { name = contentDescription ?: "image" })

private class ImageLoad(val model: Any?) : RememberObserver {
    // The state starts at Loading, where coil's painter starts at Empty.
    val state = mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Loading)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onRemembered() {
        scope.launch {
            val error = arrayOfNulls<Throwable>(1)
            val bitmap = withContext(Dispatchers.IO) { ImageLoaders.load(model, error) }
            state.value = if (bitmap != null) AsyncImagePainter.State.Success(bitmap) else AsyncImagePainter.State.Error(error[0]!!)
        }
    }

    override fun onForgotten() = scope.cancel()
}

/**
 * alignment and contentScale are ignored here, where coil uses them to place and scale the drawn
 * image.
 */
fun SubcomposeAsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    loading: (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)? = null,
    success: (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit)? = null,
    error: (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
) {
    val load = remember(model) { ImageLoad(model) }
    emitNode("Box", modifier, load) {
        val state = load.state.value
        val scope = RealSubcomposeAsyncImageScope(contentDescription, state)
        when (state) {
            is AsyncImagePainter.State.Success -> success?.invoke(scope, state) ?: scope.SubcomposeAsyncImageContent()
            is AsyncImagePainter.State.Error -> error?.invoke(scope, state)
            else -> loading?.invoke(scope, AsyncImagePainter.State.Loading)
        }
    }
}
