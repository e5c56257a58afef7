/*
 * Stand-in for the observeAsState functions of androidx.compose.runtime:runtime-livedata: Maven
 * Central serves that artifact only from 1.11.0 (built against Compose 1.11), while the app is on
 * Compose 1.7 (see tools/libs-roots.txt). Same package, names and behaviour as the library.
 */
package androidx.compose.runtime.livedata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Starts observing this LiveData and represents its values via State. Every time a new value is
 * posted, the returned State is updated; observation stops when the composition is left.
 */
@Composable
fun <T> LiveData<T>.observeAsState(): State<T?> = observeAsState(value)

/**
 * As observeAsState(), with [initial] as the value until the LiveData has one.
 */
@Composable
fun <R, T : R> LiveData<T>.observeAsState(initial: R): State<R> {
    val lifecycleOwner = LocalLifecycleOwner.current
    val state = remember {
        @Suppress("UNCHECKED_CAST")
        mutableStateOf(if (isInitialized) value as T else initial)
    }
    DisposableEffect(this, lifecycleOwner) {
        val observer = Observer<T> { state.value = it }
        observe(lifecycleOwner, observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
