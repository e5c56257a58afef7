/*
 * Creates a new Boolean MutableState starting at true, so no two calls return the same instance.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object LoadingStateFactory: () -> MutableState<Boolean> {
        override fun invoke(): MutableState<Boolean> {
            return mutableStateOf(true)
        }

}
