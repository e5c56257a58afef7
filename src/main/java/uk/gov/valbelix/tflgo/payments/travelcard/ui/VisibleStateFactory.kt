/*
 * Creates a new Compose mutable Boolean state that starts as true on every call.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object VisibleStateFactory : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(value = true)
}
