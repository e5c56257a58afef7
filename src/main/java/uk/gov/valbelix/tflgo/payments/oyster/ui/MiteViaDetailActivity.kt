/*
 * Shows the detail screen for one card, which arrives as a serializable intent extra, together
 * with the list of payment cards used by its top-up, buy and renew actions. onCreate restores the
 * card, builds the Compose UI and asks the view model to load the card's history. SetUp turns each
 * history event from the view model's LiveData into saveable UI state, such as the latest day of
 * journeys, loading and error flags, and the card name. Renaming goes out through resultLauncher
 * and comes back as an OnNameUpdated event. The card must be assigned before setContent, because
 * SetUp and every callback read it.
 */
package uk.gov.valbelix.tflgo.payments.oyster.ui

import app.alerts.AlertDialogs
import analytics.AddPaygEvent
import analytics.AutoLoadEvent
import analytics.AutomatedRefundEvent
import analytics.BuyTravelCardEvent
import app.analytics.event.CardViewEvent
import analytics.HistoryOpenedEvent
import analytics.JourneyDetailsEvent
import analytics.LastJourneyDetailsEvent
import analytics.RefundClickedEvent
import analytics.RenewTravelCardEvent
import analytics.OysterCardDetailViewedEvent
import analytics.TopUpEvent
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import bottomsheet.OfflineHeader
import payments.oyster.ui.ShowActionsDialog
import payments.oyster.ui.MiteViaDetailsView
import app.core.HelpLinkOpener
import app.navigation.AttrIds
import app.navigation.Navigator
import app.navigation.ResourceIds
import theme.ComposeActivity
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.payments.history.ui.JourneyDetailsModalFragment
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.oyster.model.OysterHistoryViewEvent
import uk.gov.valbelix.tflgo.payments.oyster.viewmodel.OysterDetailViewModel
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import app.payments.card.PaymentCard

class MiteViaDetailActivity : MiteViaDetailActivityBase(), JourneyDetailsModalFragment.JourneyDetailsListener {
    /**
     * Created through viewModels(), so it survives rotation and is shared by onCreate, SetUp and
     * the result callback.
     */
    private val viewModel: OysterDetailViewModel by viewModels()
    /**
     * Assigned in onCreate before setContent; touching it earlier throws because it is lateinit.
     */
    private lateinit var card: MiteVia
    /**
     * Not written to saved state; each recreation reads it again from the intent extra.
     */
    private lateinit var paymentCards: List<PaymentCard>
    /**
     * Registered as a property initializer so registration happens before the activity starts,
     * which registerForActivityResult requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Both the data intent and its RESULT_NAME extra are required here; either being
                // null throws. Any result code other than RESULT_OK is ignored.
                val name = result.data!!.getStringExtra("RESULT_NAME")!!
                // The new name reaches the screen only later, through the OnNameUpdated event
                // handled in SetUp.
                viewModel.updateOysterName(card, name)
            }
        }

    @Suppress("DEPRECATION")
    override fun finish() {
        super.finish()
        // Runs after super.finish so this transition replaces the default exit animation.
        overridePendingTransition(AttrIds.attrId3, AttrIds.attrId11)
    }

    /**
     * UNCHECKED_CAST covers the raw ArrayList being cast to List<PaymentCard> below.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restoration of data on activity stop and reconfiguration;
        // the typed serializable getters only exist from API 33
        card = (if (savedInstanceState != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getSerializable("STATE_CARD", MiteVia::class.java)
            } else {
                savedInstanceState.getSerializable("STATE_CARD") as? MiteVia
            }
        } else {
            null
        }) ?: (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_CARD", MiteVia::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_CARD") as? MiteVia
        }) as MiteVia

        // The element type is not checked; a wrong element type only fails later, where a
        // PaymentCard is read. A missing extra makes the cast throw.
        paymentCards = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_PAYMENT_CARDS", ArrayList::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_PAYMENT_CARDS") as? ArrayList<*>
        }) as List<PaymentCard>

        setContent {
            ComposeActivity {
                SetUp()
            }
        }

        // Also runs on every recreation, so history is requested again after rotation.
        viewModel.loadHistory(card)

        // Both analytics events fire on every onCreate, including recreation.
        trackEvent(OysterCardDetailViewedEvent())

        trackEvent(CardViewEvent("Oyster"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the card is saved; the edited name survives through the rememberSaveable cardName
        // in SetUp.
        outState.putSerializable("STATE_CARD", card)
    }

    @Composable
    fun SetUp() {
        // Starts true, then follows the inverse of getLiveStatus, so the offline header shows
        // until the status first emits true and again whenever it emits false.
        var isCardDetailSheetShown by rememberSaveable { mutableStateOf(true) }
        var cardName by rememberSaveable { mutableStateOf(card.cardName) }
        var cardActionsDialogVisible by rememberSaveable { mutableStateOf(false) }
        var noJourneyEvents by rememberSaveable { mutableStateOf(false) }
        var showError by rememberSaveable { mutableStateOf(false) }
        var lastTravelJourney by rememberSaveable { mutableStateOf<HistorySingleDay?>(null) }
        var loadingData by rememberSaveable { mutableStateOf(false) }

        getLiveStatus().observe(this) { isCardDetailSheetShown = !it }
        if (isCardDetailSheetShown) {
            OfflineHeader(
                isCardDetailSheetShown,
                { AlertDialogs.showErrorFromResources(this) },
                { viewModel.loadHistory(card) }
            )
        }

        val stateLiveData by viewModel.getHistoryEvents().observeAsState()
        // A null stateLiveData gives a null event, which falls to the else branch and leaves all
        // state as it was.
        var event = stateLiveData?.getContentIfNotHandled()
        when (event) {
            is OysterHistoryViewEvent.OnRecentJourneyReceived -> {
                showError = false
                loadingData = false
                val travelHistory = event.historyList
                // An empty list sets noJourneyEvents but keeps any earlier lastTravelJourney; a
                // non-empty list keeps only index 0.
                if (travelHistory.isNotEmpty()) {
                    lastTravelJourney = travelHistory[0]
                    noJourneyEvents = false
                } else {
                    noJourneyEvents = true
                }
            }

            is OysterHistoryViewEvent.Error.ErrorNameUpdateFailed -> {
                // On a failed rename cardName is left at its previous value; only the loading flag
                // is cleared and an alert is shown.
                loadingData = false
                AlertDialogs.showAlert(this)
            }

            is OysterHistoryViewEvent.OnNameUpdated -> {
                loadingData = false
                cardName = event.newName
            }

            // ErrorGeneric and Loading are matched by equality rather than with is, unlike the
            // classes above that carry data.
            OysterHistoryViewEvent.Error.ErrorGeneric -> {
                loadingData = false
                showError = true
            }

            OysterHistoryViewEvent.Loading -> {
                loadingData = true
            }

            else -> {}
        }
        // Read outside the dialog block because faqTarget is used both by the FAQ link and by the
        // order-replacement action.
        val faqTarget = stringResource(ResourceIds.faqTarget)
        val faqLabel = stringResource(ResourceIds.faqLabel)

        // Retry sets loadingData at once, so the spinner shows before the view model's Loading
        // event arrives. Back returns RESULT_OK with an empty intent, while close calls
        // finishAffinity to finish this activity and those below it in the task.
        MiteViaDetailsView(
            card = card,
            cardName = cardName,
            isLoadingTravelHistory = loadingData,
            nextDayJourneys = lastTravelJourney,
            hasNoJourneys = noJourneyEvents,
            isError = showError,
            onRetryJourneyHistoryClicked = {
                viewModel.loadHistory(card)
                event = OysterHistoryViewEvent.Loading
                loadingData = true
            },
            onViewPastHistoryClicked = { Navigator.openOysterHistory(this, card, lastTravelJourney) },
            onTopUpClicked = {
                Navigator.openTopUp(this, card, paymentCards)
                trackEvent(TopUpEvent())
            },
            onBackClicked = {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            },
            onCloseButtonClicked = {
                finishAffinity()
            },
            onGoFullHistoryClicked = {
                trackEvent(HistoryOpenedEvent())
                Navigator.openOysterHistory(this, card, lastTravelJourney)
            },
            onMoreOptionsClicked = { cardActionsDialogVisible = true },
            onJourneyViewDetailsClicked = { isLastJourney, journeyDetails ->
                showJourneyDetails(journeyDetails) {
                    // Runs from the details sheet's onDismiss callback, not when the sheet opens.
                    trackEvent(RefundClickedEvent())
                    Navigator.openApplyForRefund(this)
                }
                when (journeyDetails.journeyType) {
                    // Only these three journey types send a type-specific event; every tap also
                    // sends exactly one of the last-journey or journey details events.
                    JourneyType.AddPAYG -> trackEvent(AddPaygEvent())
                    JourneyType.AutoLoadPerformed -> trackEvent(AutoLoadEvent())
                    JourneyType.AutomatedRefund -> trackEvent(AutomatedRefundEvent())
                    else -> {}
                }
                if (isLastJourney) trackEvent(LastJourneyDetailsEvent()) else trackEvent(JourneyDetailsEvent())
            },
            onBuyTravelCardClicked = {
                Navigator.openBuyTravelCard(this, card, paymentCards)
                trackEvent(BuyTravelCardEvent())
            },
            onTravelCardExpiredClicked = { travelCardDetails ->
                Navigator.openRenewTravelCard(
                    this@MiteViaDetailActivity,
                    card,
                    paymentCards,
                    travelCardDetails
                )
                trackEvent(RenewTravelCardEvent())
            },
            onFirstGenMiteViaClicked = {
                Navigator.openFaqLink(this@MiteViaDetailActivity, faqLabel, faqTarget)
            }
        )
        // Visibility is kept in rememberSaveable, so an open dialog reappears after rotation.
        if (cardActionsDialogVisible) {
            val termsTarget = stringResource(ResourceIds.termsTarget)
            // Changing the name launches through resultLauncher so its result reaches the callback
            // above. Hiding calls hideCard and finishes at once, without waiting for a hide event.
            ShowActionsDialog(
                onOpenDialogChanged = { cardActionsDialogVisible = it },
                onChangeCardName = { Navigator.openUpdateCardName(this, resultLauncher, card) },
                onOrderReplacement = { HelpLinkOpener.openTermsLink(this, termsTarget, faqTarget) },
                onHideCard = {
                    AlertDialogs.showOptionDialog(
                        activity = this,
                        okListener = { _, _ ->
                            viewModel.hideCard(card)
                            finish()
                        })
                })
        }
    }

    private fun showJourneyDetails(
        journeyDetails: JourneyDetails,
        onRefundClicked: () -> Unit
    ) {
        // A new listener object is passed each time, so the refund callback belongs to this
        // particular sheet. The fragment is shown with a null tag.
        JourneyDetailsModalFragment.newInstance(
            journeyDetails,
            object : JourneyDetailsModalFragment.JourneyDetailsListener {
                override fun onDismiss() {
                    // Every dismissal of this sheet runs the refund tracking and navigation.
                    onRefundClicked()
                }
            }
        ).show(supportFragmentManager, null)
    }

    /** Refund taps from a details sheet the system rebuilt, e.g. after a rotation. */
    override fun onDismiss() {
        // Sends the same event and navigation as the callback in onJourneyViewDetailsClicked.
        trackEvent(RefundClickedEvent())
        Navigator.openApplyForRefund(this)
    }

    companion object
}
