package uk.gov.valbelix.tflgo.payments.contactless.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import app.alerts.AlertDialogs
import app.analytics.event.AddPAYGEvent
import app.analytics.event.AutoLoadPerformedEvent
import app.analytics.event.CardViewEvent
import app.analytics.event.HistoryOpened
import app.analytics.event.RefundAvailable
import app.analytics.event.RefundTapped
import app.analytics.event.RefundUnavailable
import app.analytics.event.ScreenViewed
import app.navigation.AttrIds
import app.navigation.Navigator
import bottomsheet.OfflineHeader
import dorrozo.ui.DorroZoDetailsView
import dorrozo.ui.RenameCardDialog
import java.util.Date
import theme.FollowTheTheme
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessHistoryViewEvent
import uk.gov.valbelix.tflgo.payments.contactless.viewmodel.ContactlessDetailViewModel
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.payments.history.ui.JourneyDetailsModalFragment
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo

/**
 * Shows one contactless card (a DorroZo) with its recent journeys. It also implements
 * JourneyDetailsModalFragment.JourneyDetailsListener, so refund taps from a journey-details sheet
 * can reach the activity itself.
 */
class DorroZoDetailActivity : DorroZoDetailActivityBase(), JourneyDetailsModalFragment.JourneyDetailsListener {

    /**
     * Obtained through viewModels(), so the same ContactlessDetailViewModel instance survives
     * configuration changes. Every history load, rename and hide goes through it, and SetUp
     * renders its viewEvents.
     */
    private val viewModel: ContactlessDetailViewModel by viewModels()
    /**
     * Assigned once in onCreate, from saved state first and the launching intent second.
     * Composables and callbacks read it afterwards, so nothing may touch it before onCreate runs.
     */
    private lateinit var card: DorroZo

    companion object

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity is STARTED, as registerForActivityResult requires. The rename screen opened
     * from the rename dialog returns through this launcher.
     */
    private val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            onRenameResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The typed getters are only available from API 33
        val savedCard = savedInstanceState?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("STATE_CARD", DorroZo::class.java)
            } else {
                // The as? cast turns a missing key or a value of another type into null, so the
                // code falls through to the intent.
                it.getSerializable("STATE_CARD") as? DorroZo
            }
        }

        // Saved state takes priority, so a recreated activity keeps the card it saved. The intent
        // is read only when no saved card exists, as on first launch.
        card = savedCard ?: run {
            val extraCard = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("EXTRA_CARD", DorroZo::class.java)
            } else {
                intent.getSerializableExtra("EXTRA_CARD") as? DorroZo
            }
            // The launching intent must carry a DorroZo under "EXTRA_CARD". If it does
            // not, this cast throws and onCreate fails.
            extraCard as DorroZo
        }

        // The composition starts before the first history load is requested.
        setContent {
            FollowTheTheme {
                SetUp()
            }
        }

        // Requests recent history for the card, and the outcome arrives on viewModel.viewEvents.
        // This runs on every onCreate, including recreation after a rotation.
        viewModel.loadInterDayHistory(card)

        // Both analytics events fire on each onCreate, so a rotation records another screen view
        // and card view.
        trackEvent(ScreenViewed())
        trackEvent(CardViewEvent("Contactless"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same "STATE_CARD" key that onCreate reads, which lets onCreate skip the intent
        // on recreation.
        outState.putSerializable("STATE_CARD", card)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so this pair replaces the default exit animation. The back and
        // remove-card paths call finish() and get this transition.
        overridePendingTransition(AttrIds.DO_NOT_ANIMATE, AttrIds.SLIDE_HORINGER_OUT)
    }

    @Composable
    fun SetUp() {
        // Starts true, so the offline header is drawn until the first status value arrives.
        var showSheet by rememberSaveable { mutableStateOf(true) }
        var showRenameDialog by rememberSaveable { mutableStateOf(false) }
        var noHistory by rememberSaveable { mutableStateOf(false) }
        var loadError by rememberSaveable { mutableStateOf(false) }
        var historyList by rememberSaveable { mutableStateOf(emptyList<HistorySingleDay>()) }
        var loading by rememberSaveable { mutableStateOf(false) }
        // Seeded from the card once. Afterwards only OnNameUpdated changes it, so a rename shows
        // without reloading the card.
        var cardName by rememberSaveable { mutableStateOf(card.cardName) }
        // Passed as dateToLoad when opening full history. It holds the current time until an
        // OnRecentJourneyReceived event replaces it.
        var lastLoaded by rememberSaveable { mutableStateOf(Date()) }

        // Show the offline header only while the observed status is false
        LaunchedEffect(Unit) {
            // The observer is attached with the activity as lifecycle owner, so LiveData drops it
            // when the activity is destroyed.
            getLiveStatus().observe(this@DorroZoDetailActivity) { showing ->
                showSheet = !showing
            }
        }

        if (showSheet) {
            OfflineHeader(
                showSheet,
                {
                    // The first OfflineHeader callback shows an error dialog from resources, and
                    // the second retries the history load.
                    AlertDialogs.showErrorFromResources(this)
                },
                {
                    viewModel.loadInterDayHistory(card)
                }
            )
        }

        // observeAsState yields Loading until viewEvents holds a value.
        var viewEvent = viewModel.viewEvents.observeAsState(
            ContactlessHistoryViewEvent.Loading
        ).value

        // For example, OnRecentJourneyReceived with three days sets historyList to those days and
        // clears loading and loadError. An empty list sets noHistory instead and leaves
        // historyList as it was.
        when (viewEvent) {
            is ContactlessHistoryViewEvent.Loading -> loading = true
            is ContactlessHistoryViewEvent.OnRecentJourneyReceived -> {
                val event = viewEvent as ContactlessHistoryViewEvent.OnRecentJourneyReceived
                loading = false
                loadError = false
                lastLoaded = event.dateLastLoaded
                if (event.historyList.isNotEmpty()) {
                    historyList = event.historyList
                } else {
                    // No code in this activity sets noHistory back to false, so it stays on after
                    // the first empty result.
                    noHistory = true
                }
            }
            is ContactlessHistoryViewEvent.Error.OnRecentHistoryError -> {
                // An error keeps the current historyList and turns on the retry control through
                // showRetry.
                loadError = true
                loading = false
            }
            is ContactlessHistoryViewEvent.Error.OnUpdateNameError -> {
                loading = false
                // Keyed on the event, so the alert is shown once per distinct error event rather
                // than on each recomposition.
                LaunchedEffect(viewEvent) {
                    AlertDialogs.showAlert(
                        activity = this@DorroZoDetailActivity
                    )
                }
            }
            is ContactlessHistoryViewEvent.OnNameUpdated -> {
                (viewEvent as ContactlessHistoryViewEvent.OnNameUpdated).newName.let {
                    // The new name reaches the screen only after viewEvents emits OnNameUpdated.
                    cardName = it
                }
                loading = false
            }
            else -> {}
        }

        // Both history buttons open the same screen with lastLoaded and the days already loaded,
        // and only the full-history one records HistoryOpened. Back returns RESULT_OK with an
        // empty intent. Close uses finishAffinity, which also finishes the activities below in the
        // task that share this affinity.
        DorroZoDetailsView(
            card = card,
            cardName = cardName,
            // The view draws its loading banner for showBanner and its no-journeys text for
            // isLoading, so loading and noHistory go in that order.
            showBanner = loading,
            recentHistory = historyList,
            isLoading = noHistory,
            showRetry = loadError,
            onRetryJourneyHistoryClicked = {
                viewModel.loadInterDayHistory(card)
                viewEvent = ContactlessHistoryViewEvent.Loading
                loading = true
            },
            onViewPastHistoryClicked = {
                Navigator.openContactlessHistory(
                    activity = this,
                    card = card,
                    dateToLoad = lastLoaded,
                    historySingleDay = historyList
                )
            },
            onBackClicked = {
                val intent = Intent()
                setResult(Activity.RESULT_OK, intent)
                finish()
            },
            onCloseButtonClicked = {
                finishAffinity()
            },
            onGoFullHistoryClicked = {
                trackEvent(HistoryOpened())
                Navigator.openContactlessHistory(
                    activity = this,
                    card = card,
                    dateToLoad = lastLoaded,
                    historySingleDay = historyList
                )
            },
            onMoreOptionsClicked = {
                showRenameDialog = true
            },
            onJourneyViewDetailsClicked = { refundAvailable, journeyDetails ->
                fun openRefund() {
                    // The sheet's listener calls this local function. It records RefundTapped and
                    // then opens the refund screen, the same steps as the activity's own
                    // onDismiss.
                    trackEvent(RefundTapped())
                    Navigator.openApplyForRefund(this@DorroZoDetailActivity)
                }

                showRefund(
                    journeyDetails = journeyDetails,
                    onRefundClicked = { openRefund() }
                )

                // Track Add PAYG and Auto load events
                if (journeyDetails.journeyType == JourneyType.AddPAYG) {
                    // Journey types other than these two record nothing here.
                    trackEvent(AddPAYGEvent())
                } else if (journeyDetails.journeyType == JourneyType.AutoLoadPerformed) {
                    trackEvent(AutoLoadPerformedEvent())
                }

                // Track refund eligibility to differentiate when shown versus tapped
                if (refundAvailable) {
                    // One of these two events is recorded each time a details sheet opens, whether
                    // or not the user later taps refund.
                    trackEvent(RefundAvailable())
                } else {
                    trackEvent(RefundUnavailable())
                }
            }
        )

        if (showRenameDialog) {
            // Rename goes through resultLauncher, so its result ends in onRenameResult. Remove
            // asks for confirmation, and on OK it hides the card through the view model and closes
            // this screen.
            RenameCardDialog(
                setDialogShown = {
                    showRenameDialog = it
                },
                onRenameCardClicked = {
                    Navigator.openUpdateCardName(
                        activity = this,
                        launcher = resultLauncher,
                        card = card
                    )
                },
                onRemoveCardClicked = {
                    AlertDialogs.showOptionDialog(
                        activity = this,
                        okListener = { _, _ ->
                            viewModel.hideCard(card)
                            finish()
                        }
                    )
                }
            )
        }
    }

    private fun showRefund(
        journeyDetails: JourneyDetails,
        onRefundClicked: () -> Unit
    ) {
        // The sheet receives an anonymous listener that forwards to onRefundClicked, and it is
        // shown without a tag.
        JourneyDetailsModalFragment.newInstance(
            journeyDetails,
            object : JourneyDetailsModalFragment.JourneyDetailsListener {
                // The sheet calls this from its refund button only, which records RefundTapped
                // and opens the refund screen.
                override fun onDismiss() {
                    onRefundClicked()
                }
            }
        ).show(supportFragmentManager, null)
    }

    /** Refund taps from a details sheet the system rebuilt, e.g. after a rotation. */
    override fun onDismiss() {
        // Repeats openRefund's two steps, because the activity itself is registered as a
        // JourneyDetailsListener.
        trackEvent(RefundTapped())
        Navigator.openApplyForRefund(this)
    }

    private fun onRenameResult(result: ActivityResult) {
        // Any other result code, such as a cancelled rename, leaves the name unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            // With RESULT_OK, the returned intent must carry a "RESULT_NAME" string. A missing
            // intent or a missing extra throws here.
            val newName = result.data!!.getStringExtra("RESULT_NAME")!!
            // SetUp changes cardName only when viewEvents later emits OnNameUpdated, and
            // OnUpdateNameError shows an alert instead.
            viewModel.updateCardName(card, newName)
        }
    }
}
