/*
 * Runs the same steps as ClearStateCoroutine: setText with the text and textState, then
 * setDialogShown with true, and the scope is ignored.
 */
package app.journey

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ResetStateCoroutine(
    private val text: String,
    private val textState: MutableState<String>,
    private val dialogShown: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        setText(textState, text)
        setDialogShown(dialogShown, true)
    }
}
