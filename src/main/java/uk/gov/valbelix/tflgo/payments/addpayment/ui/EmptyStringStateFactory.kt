/*
 * Builds a new Compose MutableState holding an empty string on every call.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private class EmptyStringStateFactory : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
