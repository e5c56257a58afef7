/*
 * Builds a new Compose state holding an empty list on each invocation.
 */
package app.notifications.line

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object InitialStateFactory : Function0<MutableState<List<Object>>> {
    override fun invoke(): MutableState<List<Object>> {
        return mutableStateOf(emptyList())
    }
}
