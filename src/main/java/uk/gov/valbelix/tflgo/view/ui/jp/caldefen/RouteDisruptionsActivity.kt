/*
 * Shows the disruptions for one journey, taking the journey and an already loaded Data state from
 * the intent extras, drawing them at once and then asking the view model to reload. For journeys
 * not flagged as in the future, it observes the view model: Data replaces the list, and Loading
 * hands off to updateLiveButton. A live button shows the last-updated time while offline and a
 * placeholder while online, and clicking it reloads when connected. showDisruptions stores
 * lastUpdated, which the live-button methods then read.
 */
package uk.gov.valbelix.tflgo.view.ui.jp.caldefen

import app.core.AccessibilityViewUtils
import app.journey.legs.ServiceListAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ComposeListBinding
import app.decoration.ItemSpacingDecoration
import app.alerts.AlertDialogs.showErrorDialog
import res.R
import app.busstop.map.JourneyLocationView
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult
import java.util.Date

/**
 * Covers the untyped getParcelableExtra used before API 33 and overridePendingTransition.
 */
@Suppress("DEPRECATION")
@AndroidEntryPoint
class RouteDisruptionsActivity : RouteDisruptionsActivityInjectionBase() {

    private val viewModel: CaldeFenDisruptionsViewModel by viewModels()

    private lateinit var journey: UiJourneyResult
    /**
     * Set in onCreate and again on every showDisruptions call.
     */
    private lateinit var disruptionsState: DisruptionsState.Data
    /**
     * Stays null until the first showDisruptions and is read by all live-button updates.
     */
    private var lastUpdated: Date? = null

    private lateinit var binding: ComposeListBinding
    private lateinit var adapter: ServiceListAdapter
    private lateinit var liveButtonSlice: JourneyLocationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ComposeListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must exist before setupToolbar, which attaches its click listener, and before
        // showDisruptions, which updates it.
        liveButtonSlice = JourneyLocationView(binding.liveButton)
        setupToolbar()
        setupAccessibility()
        // The adapter is created here, so this must run before the first showDisruptions.
        setupRecyclerView()

        // The typed getter is only available from API 33.
        val journeyExtra = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_ROUTE_JOURNEY, UiJourneyResult::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(EXTRA_ROUTE_JOURNEY) as? UiJourneyResult
        }
        // A missing or wrongly typed extra throws here, so callers must supply both extras.
        journey = journeyExtra!!
        val stateExtra = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_DISRUPTION_STATE, DisruptionsState.Data::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(EXTRA_DISRUPTION_STATE) as? DisruptionsState.Data
        }
        disruptionsState = stateExtra!!
        // The passed-in state is shown straight away, and the reload below only replaces it later.
        showDisruptions(disruptionsState)

        // The reload is requested for future journeys too, though their results are not observed
        // here.
        obtainViewModel().loadDisruptions(journey)

        // Comparing with true makes a null flag take the live path, as for a present journey.
        if (journey.isJourneyInFutureForDisruptions == true) {
            binding.liveButton.contentLayout.visibility = View.GONE
        } else {
            observeLiveButton()

            obtainViewModel().statusLiveData.observe(this) { state ->
                if (state is DisruptionsState.Data) {
                    showDisruptions(state)
                } else if (state is DisruptionsState.Loading) {
                    updateLiveButton()
                }
            }
        }

        AccessibilityViewUtils.setHeading(binding.disruptionTitle)
    }

    private fun obtainViewModel(): CaldeFenDisruptionsViewModel {
        return viewModel
    }

    private fun observeLiveButton() {
        // Only an explicit false reacts, so a null value leaves the button unchanged.
        getLiveStatus().observe(this) { connected ->
            if (connected == false) {
                liveButtonSlice.showDate(lastUpdated)
            }
        }
    }

    private fun updateLiveButton() {
        // When offline, a Loading state only shows the stored time; when online, the error dialog
        // is shown as well.
        if (!isConnected2()) {
            liveButtonSlice.showDate(lastUpdated)
        } else {
            liveButtonSlice.showDateLabel(lastUpdated)
            showErrorDialog(
                this,
                getString(R.string.error_fetching_disruptions_title),
                getString(R.string.error_fetching_disruptions_description)
            )
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that this pair of animations is used when the activity
        // closes.
        overridePendingTransition(R.anim.enter, R.anim.exit)
    }

    private fun setupToolbar() {
        binding.sideFooter.toolbarBackBtn.setOnClickListener { finish() }
        // Closes this activity together with the activities below it that share its task affinity.
        binding.sideFooter.crossBtn.setOnClickListener { finishAffinity() }
        liveButtonSlice.setClickListener {
            if (!isConnected2()) {
                showErrorDialog(
                    this,
                    getString(R.string.error_fetching_live_disruptions_title),
                    getString(R.string.error_fetching_live_disruptions_description)
                )
            } else {
                // Clears the button before the reload, and the next Data state sets it again.
                liveButtonSlice.showEmpty()
                obtainViewModel().loadDisruptions(journey)
            }
        }
    }

    private fun setupRecyclerView() {
        binding.listView.layoutManager = LinearLayoutManager(this)
        val margin = resources.getDimensionPixelSize(R.dimen.disruption_list_spacing)
        // Adds space only below each item.
        binding.listView.addItemDecoration(ItemSpacingDecoration(0, 0, bottom = margin))
        adapter = ServiceListAdapter()
        binding.listView.adapter = adapter
    }

    private fun setupAccessibility() {
        AccessibilityViewUtils.setContentDescriptionRes(
            binding.sideFooter.toolbarBackBtn, R.string.back_btn_accessibility
        )
        AccessibilityViewUtils.setContentDescriptionRes(
            binding.sideFooter.crossBtn, R.string.close_accessibility
        )
    }

    private fun showDisruptions(disruptionsViewState: DisruptionsState.Data) {
        binding.listView.visibility = View.VISIBLE
        // The plural form follows the item count, so for example 1 and 3 items get different
        // wording.
        binding.disruptionTitle.text = resources.getQuantityString(
            R.plurals.label_disruptions_with_count, disruptionsViewState.disruptions.size
        )
        disruptionsState = disruptionsViewState
        adapter.setItems(disruptionsViewState.disruptions)
        lastUpdated = disruptionsViewState.lastUpdated
        // Online, the button shows a placeholder; offline, it shows the stored time instead.
        if (isConnected2()) {
            liveButtonSlice.showPlaceholder()
        } else {
            liveButtonSlice.showDate(lastUpdated)
        }
    }

    companion object {
        /**
         * Both extras are read under these keys in onCreate.
         */
        private const val EXTRA_DISRUPTION_STATE = "EXTRA_DISRUPTION_STATE"
        private const val EXTRA_ROUTE_JOURNEY = "EXTRA_ROUTE_JOURNEY"
    }
}
