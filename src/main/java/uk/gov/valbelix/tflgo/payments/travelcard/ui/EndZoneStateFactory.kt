/*
 * Creates a new Compose mutable String state holding the "Choose zone to end" prompt on each call.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object EndZoneStateFactory : Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> = mutableStateOf(value = "Choose zone to end")
}
