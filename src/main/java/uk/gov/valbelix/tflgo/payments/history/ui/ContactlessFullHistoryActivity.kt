/*
 * Shows the full contactless journey history for one card. onCreate reads the card, a start date
 * and the days already known from the intent, asks the view model to load history, then sets the
 * Compose content. setUpView turns each view model event into a load state and merges the known
 * and loaded days before handing them to FullHistoryView. Retrying and scrolling to the end both
 * reload with the same card and date. Tapping a journey opens a details sheet whose refund action
 * tracks an event and opens the refund flow.
 */
package uk.gov.valbelix.tflgo.payments.history.ui

import analytics.ContactlessHistoryViewedEvent
import analytics.JourneyDetailsEvent
import analytics.JourneyDetailsWithAdjustmentEvent
import analytics.ContactlessRefundClickedEvent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import payments.cardscommon.ui.FullHistoryView
import app.navigation.AttrIds
import app.navigation.Navigator
import theme.AppTheme
import java.util.Date
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessHistoryViewEvent
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.payments.history.model.JourneyLoadState
import uk.gov.valbelix.tflgo.payments.history.viewmodel.ContactlessFullHistoryViewModel
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo

class ContactlessFullHistoryActivity : ContactlessFullHistoryActivityBase(), JourneyDetailsModalFragment.JourneyDetailsListener {

    /**
     * Scoped to this activity, so loads and their events outlast recomposition; setUpView reads
     * its events and the callbacks ask it to reload.
     */
    private val viewModel: ContactlessFullHistoryViewModel by viewModels()
    /**
     * These three are assigned in onCreate before setContent, since setUpView and its callbacks
     * read them.
     */
    private lateinit var dorroZo: DorroZo
    private lateinit var dateToLoad: Date
    private lateinit var historySingleDayList: List<HistorySingleDay>

    @Composable
    private fun setUpView() {

        // Starts as Loading to match the loadHistory call made in onCreate.
        val journeyLoadState = remember { mutableStateOf<JourneyLoadState>(JourneyLoadState.Loading) }

        // A set, so days already shown are not listed twice
        val journeyList = remember { mutableStateOf(emptySet<HistorySingleDay>()) }

        val viewModelEvents = viewModel.observableEvents.observeAsState().value
        // When no content is present, nothing matches in the when below, so both states stay as
        // they were.
        val content = viewModelEvents?.getContentIfNotHandled()

        when (content) {
            is ContactlessHistoryViewEvent.OnRecentJourneyReceived -> {
                // Known days go in before loaded ones, and the set keeps insertion order, so for
                // known [A] and loaded [A, B] the list becomes [A, B].
                journeyList.value += historySingleDayList
                journeyList.value += content.historyList
                // The state changes only after both lists are merged, so the view never sees
                // ValidHistory with a half-built list.
                journeyLoadState.value = JourneyLoadState.ValidHistory
            }
            is ContactlessHistoryViewEvent.Error -> {
                // The list is left alone, so days already shown stay in place while the state
                // reports the API error.
                journeyLoadState.value = JourneyLoadState.ApiError
            }
            is ContactlessHistoryViewEvent.Loading -> {
                journeyLoadState.value = JourneyLoadState.Loading
            }
            else -> {}
        }

        FullHistoryView(
            card = dorroZo,
            onBackClicked = { finish() },
            onClosedClicked = { finishAffinity() },
            list = journeyList.value.toList(),
            journeyLoadState = journeyLoadState.value,
            onJourneyViewDetailsClicked = { hasAdjustment, journeyDetails ->

                showRefundDialog(journeyDetails) {
                    // Tracking runs before navigation, so the refund tap is recorded even if the
                    // refund screen fails to open.
                    trackEvent(ContactlessRefundClickedEvent())
                    Navigator.openApplyForRefund(this)
                }

                if (hasAdjustment) {
                    // hasAdjustment comes from the tapped row and picks which event is tracked;
                    // the sheet is already shown by this point.
                    trackEvent(JourneyDetailsWithAdjustmentEvent())
                } else {
                    trackEvent(JourneyDetailsEvent())
                }
            },
            loadMoreHistory = {
                trackEvent(ContactlessHistoryViewedEvent())
            },
            retryLoadHistory = {
                viewModel.loadHistory(dorroZo, dateToLoad)
            },
            onPageScrolledMax = {
                viewModel.loadHistory(dorroZo, dateToLoad)
            },
        )
    }

    /**
     * Each tap creates a new sheet with no fragment tag, so two fast taps can show two sheets.
     */
    private fun showRefundDialog(journeyDetails: JourneyDetails, onRefundClicked: () -> Unit) {
        JourneyDetailsModalFragment.newInstance(journeyDetails, object : JourneyDetailsModalFragment.JourneyDetailsListener {
            override fun onDismiss() {
                // Refund navigation and its tracking run when the sheet's refund button is tapped.
                onRefundClicked()
            }

        }).show(supportFragmentManager, null)
    }

    /** Refund taps from a details sheet the system rebuilt, e.g. after a rotation. */
    override fun onDismiss() {
        // Does the same tracking and navigation as the callback passed from setUpView.
        trackEvent(ContactlessRefundClickedEvent())
        Navigator.openApplyForRefund(this)
    }

    override fun finish() {
        super.finish()
        // Runs on every finish call, including the back callback, so leaving this screen always
        // plays the exit animation.
        overridePendingTransition(AttrIds.finishEnterAnim, AttrIds.finishExitAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or wrongly typed extra makes these casts throw, which ends onCreate.
        dorroZo = intent.getSerializableExtra("EXTRA_CARD") as DorroZo
        dateToLoad = intent.getSerializableExtra("EXTRA_DATE") as Date
        historySingleDayList = intent.getSerializableExtra("EXTRA_HISTORY") as List<HistorySingleDay>

        // The load starts before the content is set, so the first frame shows the Loading state.
        viewModel.loadHistory(dorroZo, dateToLoad)

        this.setContent {
            AppTheme {
                setUpView()
            }
        }
    }

    companion object
}
