/*
 * Shows an Oyster card's full journey history on a Compose screen. onCreate reads the card and one
 * history day from the launching intent, asks the view model to load history, then sets the
 * content. setUpView turns view-model events into a load state and a growing set of days, and
 * passes both to FullHistoryView with its callbacks. Retry and reaching the end of the list both
 * call loadHistory again for the same card.
 */
package uk.gov.valbelix.tflgo.payments.history.ui

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import app.analytics.event.AddPaygJourneySelectedEvent
import app.analytics.event.AutoLoadJourneySelectedEvent
import app.analytics.event.EditCardClickedEvent
import app.analytics.event.NonProvisionalJourneySelectedEvent
import app.analytics.event.ProvisionalJourneySelectedEvent
import app.analytics.event.RefundRequestedEvent
import app.navigation.AttrIds
import app.navigation.Navigator
import payments.cardscommon.ui.FullHistoryView
import theme.AppTheme
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.payments.history.model.JourneyLoadState
import uk.gov.valbelix.tflgo.payments.history.viewmodel.OysterFullHistoryViewModel
import uk.gov.valbelix.tflgo.payments.oyster.model.OysterHistoryViewEvent
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

class OysterFullHistoryActivity : OysterFullHistoryActivityBase(), JourneyDetailsModalFragment.JourneyDetailsListener {

    /**
     * Both are set in onCreate before setContent runs, so the composable reads them without
     * checks.
     */
    private lateinit var miteVia: MiteVia
    private lateinit var historySingleDay: HistorySingleDay
    private val viewModel: OysterFullHistoryViewModel by viewModels()

    @Composable
    private fun setUpView() {
        // remember keeps these across recompositions but not across activity recreation, so after
        // a rotation the screen starts again at Loading with no days.
        val viewState = remember { mutableStateOf<JourneyLoadState>(JourneyLoadState.Loading) }
        val journeySet = remember { mutableStateOf(setOf<HistorySingleDay>()) }
        val miteViaHistoryState = viewModel.observableEvents.observeAsState()
        // A null result from getContentIfNotHandled matches no branch and leaves both states
        // unchanged.
        when (val event = miteViaHistoryState.value?.getContentIfNotHandled()) {
            is OysterHistoryViewEvent.OnRecentJourneyReceived -> {
                // The result is an insertion-ordered set, so an equal day is held once. Example:
                // intent day D with batch [A, B] gives [D, A, B]; a later batch [C] re-adds D,
                // which is ignored if equal, giving [D, A, B, C].
                journeySet.value += historySingleDay
                journeySet.value = journeySet.value + event.historyList
                viewState.value = JourneyLoadState.ValidHistory
            }
            is OysterHistoryViewEvent.Error -> viewState.value = JourneyLoadState.ApiError
            is OysterHistoryViewEvent.Loading -> viewState.value = JourneyLoadState.Loading
            else -> Unit
        }
        FullHistoryView(
            card = miteVia,
            onBackClicked = {
                finish()
            },
            onClosedClicked = {
                finishAffinity()
            },
            list = journeySet.value.toList(),
            journeyLoadState = viewState.value,
            onJourneyViewDetailsClicked = { isProvisional, journeyDetails ->
                showRefundDialog(journeyDetails) {
                    trackEvent(RefundRequestedEvent())
                    Navigator.openApplyForRefund(this@OysterFullHistoryActivity)
                }
                when (journeyDetails.journeyType) {
                    // Only AddPAYG and AutoLoadPerformed send a journey-type event, while every
                    // selection sends exactly one of the provisional events.
                    JourneyType.AddPAYG -> trackEvent(AddPaygJourneySelectedEvent())
                    JourneyType.AutoLoadPerformed -> trackEvent(AutoLoadJourneySelectedEvent())
                    else -> Unit
                }
                if (isProvisional) {
                    trackEvent(ProvisionalJourneySelectedEvent())
                } else {
                    trackEvent(NonProvisionalJourneySelectedEvent())
                }
            },
            loadMoreHistory = {
                trackEvent(EditCardClickedEvent())
            },
            retryLoadHistory = {
                viewModel.loadHistory(miteVia)
            },
            onPageScrolledMax = { viewModel.loadHistory(miteVia) }
        )
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the back callback, like any other finish call, plays the
        // close animation pair.
        overridePendingTransition(AttrIds.closeEnterAnim, AttrIds.closeExitAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and up use the typed overload, while older versions cast the raw extra. The outer
        // cast throws if the extra is missing or of another type.
        miteVia = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("EXTRA_CARD", MiteVia::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_CARD") as? MiteVia
        }) as MiteVia
        historySingleDay = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("EXTRA_HISTORY", HistorySingleDay::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_HISTORY") as? HistorySingleDay
        }) as HistorySingleDay
        // Runs on every onCreate, including after recreation, when the remembered state has reset
        // to Loading and empty.
        viewModel.loadHistory(miteVia)

        setContent {
            AppTheme {
                setUpView()
            }
        }
    }

    /**
     * Each call shows a new sheet with no tag. onRefundClicked does the same tracking and
     * navigation as the activity's own onDismiss.
     */
    private fun showRefundDialog(journeyDetails: JourneyDetails, onRefundClicked: () -> Unit) = JourneyDetailsModalFragment.newInstance(
        journeyDetails = journeyDetails,
        journeyDetailsModelListener = object : JourneyDetailsModalFragment.JourneyDetailsListener {
            // The refund callback runs when the sheet's refund button is tapped.
            override fun onDismiss() {
                onRefundClicked.invoke()
            }
        }
    ).show(supportFragmentManager, null)

    /** Refund taps from a details sheet the system rebuilt, e.g. after a rotation. */
    override fun onDismiss() {
        trackEvent(RefundRequestedEvent())
        Navigator.openApplyForRefund(this)
    }

    companion object
}
