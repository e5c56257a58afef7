/*
 * Creates a new MutableState starting at false on each call.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object FalseStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
