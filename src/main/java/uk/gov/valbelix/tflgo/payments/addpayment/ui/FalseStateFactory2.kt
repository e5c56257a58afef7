/*
 * Builds a new Compose MutableState holding false on every call, never reusing one.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private class FalseStateFactory2 : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
