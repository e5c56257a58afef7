/*
 * Shows a card's full journey history in Compose. onCreate reads the card from the intent, asks
 * FullHistoryViewModel to load that card's journeys, then sets the content. SetUpView observes the
 * view model's journeys LiveData and passes the last successful list to FullHistoryScreen. The
 * screen's callbacks open a details sheet and submit action objects. The card must be assigned
 * before loading and composing, because both read it.
 */
package uk.gov.valbelix.tflgo.payments.history.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import dj.FullHistoryScreen
import app.navigation.Navigator
import gi.TransitionAnimations
import theme.TflScaffold
import rf.AddPaygAction
import rf.AutoLoadPerformedAction
import rf.CardReturnAction
import rf.DetailsCollapsedAction
import rf.DetailsExpandedAction
import rf.HelpRequestAction
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.payments.history.viewmodel.FullHistoryViewModel
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType

class FullHistoryActivity : BaseHistoryActivity() {

    /**
     * Assigned only in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var card: Card

    private val viewModel: FullHistoryViewModel by viewModels()

    /**
     * Any cancelled result from an activity started through this launcher also closes this screen.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_CANCELED) {
            finish()
        }
    }

    @Composable
    private fun SetUpView() {
        // Remembered so the last successful list survives recomposition. It stays null while
        // loading, and a later non-Success state keeps the previous list instead of clearing it.
        val journeyDetails = remember { mutableStateOf<List<JourneyDetails>?>(null) }

        val uiState = viewModel.journeys.observeAsState(initial = JourneysUiState.Loading)

        if (uiState.value is JourneysUiState.Success) {
            journeyDetails.value = (uiState.value as JourneysUiState.Success).journeys
        }

        FullHistoryScreen(
            card = card,
            finish = {
                finish()
            },
            cancelAll = {
                finishAffinity()
            },
            journeys = journeyDetails.value,
            viewDetails = { expanded, details ->
                showDetailsDialog(details) {
                    // Returning from the sheet submits CardReturnAction, then closes the whole
                    // flow.
                    submitAction(CardReturnAction())
                    Navigator.closeFlow(this)
                }
                if (details.journeyType == JourneyType.AddPAYG) {
                    submitAction(AddPaygAction())
                } else if (details.journeyType == JourneyType.AutoLoadPerformed) {
                    submitAction(AutoLoadPerformedAction())
                }
                if (expanded) {
                    submitAction(DetailsExpandedAction())
                } else {
                    submitAction(DetailsCollapsedAction())
                }
            },
            helpAndContactLauncher = {
                submitAction(HelpRequestAction())
            }
        )
    }

    private fun showDetailsDialog(details: JourneyDetails, onReturn: () -> Unit) {
        JourneyDetailsSheet.newInstance(details, onReturn).show(supportFragmentManager, null)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(TransitionAnimations.enterAnim, TransitionAnimations.exitAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or differently typed extra makes this cast throw during creation.
        card = intent.getSerializableExtra("extra_card") as Card
        viewModel.loadJourneys(card)
        setContent {
            TflScaffold {
                SetUpView()
            }
        }
    }

    companion object
}
