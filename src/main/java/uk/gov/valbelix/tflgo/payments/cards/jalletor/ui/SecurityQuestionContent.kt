/*
 * Renders the security-question step as a composable navigation destination, passing the card
 * number, visibility, loading flag and error message into OysterNumberView. The MutableState
 * holders come from the caller and are shared with the listeners built here.
 * SecurityAnswerChangeListener and SecurityAnswerValidator receive the holders themselves rather
 * than their current values, so their writes trigger recomposition of this screen.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import jalletor.ui.OysterNumberView
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class SecurityQuestionContent(
    private val scrollState: ScrollState,
    private val uiState: MutableState<Ui>,
    private val visibilityFlag: MutableState<Boolean>,
    private val loadingFlag: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val activity: JalleTorCardActivity,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Reading each .value here subscribes this composition to that state, so a write from a
        // listener or transition redraws the view.
        val cardNumber = uiState.value.cardNumber
        val visibilityFlag = this.visibilityFlag.value
        val loadingFlag = this.loadingFlag.value
        val errorMessage = this.errorMessage.value
        OysterNumberView(
            visible = visibilityFlag,
            cardNumber = cardNumber,
            isLoading = loadingFlag,
            errorMessage = errorMessage,
            onSecurityAnswerChange = SecurityAnswerChangeListener(activity, this.loadingFlag),
            onSecurityAnswerValidate = SecurityAnswerValidator(activity, this.loadingFlag, this.errorMessage),
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
        )
    }

}
