/*
 * Like FalseStateFactory, but each new state starts at true.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object TrueStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
