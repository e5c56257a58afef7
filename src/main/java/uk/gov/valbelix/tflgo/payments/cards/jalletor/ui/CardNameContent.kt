/*
 * Renders the card-name step as a composable navigation destination. On each composition it reads
 * the current name, flags, status text and the view model's error state, then passes them with
 * fresh change and done listeners into EnterMiteViaName. The MutableState holders come from the
 * caller and are shared: this class only reads them, while the listeners it builds write
 * securityFlag. A new value posted to the error LiveData recomposes the screen through
 * observeAsState.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import jalletor.ui.EnterMiteViaName
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.viewmodel.UpdateCardNameViewModel

internal class CardNameContent(
    private val activity: JalleTorCardActivity,
    scrollState: ScrollState,
    uiState: MutableState<Ui>,
    securityFlag: MutableState<Boolean>,
    statusText: MutableState<String>,
    visibilityFlag: MutableState<Boolean>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    private val securityFlag: MutableState<Boolean>
    private val scrollState: ScrollState
    private val statusText: MutableState<String>
    private val uiState: MutableState<Ui>
    private val visibilityFlag: MutableState<Boolean>
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // observeAsState yields null until the LiveData holds a value, so the screen must accept a
        // null card-name state.
        val state: State<UpdateCardNameViewModel.CardNameState?> = activity.updateCardNameViewModel.errorState.observeAsState()

        EnterMiteViaName(
            name = uiState.value.name,
            securityFlag = securityFlag.value,
            state = state.cardNameState,
            statusText = statusText.value,
            visible = visibilityFlag.value,
            onNameChange = CardNameChangeListener(activity, securityFlag),
            onNameDone = CardNameDoneListener(activity, securityFlag),
            modifier = Modifier.verticalScroll(scrollState).fillMaxSize(),
        )
    }

    /**
     * Reading State.value during composition subscribes this composable to changes in the observed
     * error state.
     */
    private val State<UpdateCardNameViewModel.CardNameState?>.cardNameState: UpdateCardNameViewModel.CardNameState?
        get() {
            return value
        }
    init {
        this.scrollState = scrollState
        this.uiState = uiState
        this.securityFlag = securityFlag
        this.statusText = statusText
        this.visibilityFlag = visibilityFlag
    }
}
