/*
 * Creates a new Compose mutable String state holding the "Choose zone" prompt on each call.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DefaultZoneStateFactory : Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> = mutableStateOf(value = "Choose zone")
}
