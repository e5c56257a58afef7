package app.payments.msal

import androidx.compose.runtime.Composable
import bottomsheet.CircularProgressLoadingBar

/**
 * Payment Composables - Compose UI components
 */
object PaymentComposables {
    
    /**
     * Loading state composable
     */
    val composableLambda: @Composable () -> Unit = {
        CircularProgressLoadingBar()
    }
}
