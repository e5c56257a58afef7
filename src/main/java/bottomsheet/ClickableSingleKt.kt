/*
 * Wraps a click handler in a modifier without visual indication that accepts a click only if more
 * than debounceMillis have passed since the last accepted one, then launches the handler in the
 * composition's coroutine scope.
 */
package bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import kotlinx.coroutines.launch

/**
 * Clickable without indication that ignores clicks arriving within [debounceMillis] of the last accepted one.
 */
@Composable
fun Modifier.clickableSingle(
    debounceMillis: Long = 300L,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
): Modifier {
    val scope = rememberCoroutineScope()
    // Remembered across recompositions, and starting at 0 lets the first click pass; with the
    // default 300, clicks at 1000 and 1250 accept only the first, while one at 1301 passes.
    var lastClickTime by remember { mutableStateOf(0L) }
    val source = remember { MutableInteractionSource() }
    return this.clickable(
        interactionSource = source,
        indication = null,
        role = role,
        onClickLabel = onClickLabel,
        onClick = {
            val current = System.currentTimeMillis()
            if (current - lastClickTime > debounceMillis) {
                lastClickTime = current
                // This scope is cancelled when the modifier leaves composition, which also cancels
                // a handler still running.
                scope.launch { onClick() }
            }
        }
    )
}
