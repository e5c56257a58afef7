/*
 * Creates a new Compose mutable Boolean state that starts as false on every call.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DisabledStateFactory : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(value = false)
}
