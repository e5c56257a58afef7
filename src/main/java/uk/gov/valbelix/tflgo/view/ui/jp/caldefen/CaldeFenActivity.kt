/*
 * Shows one planned journey as a list of legs, with a header, live crowding for tube legs and a
 * summary of disruptions without duplicates. onCreate first reads the journey, start and
 * destination from the intent and restores the leg expansion state. It then builds the adapter and
 * header, and starts the crowding and disruption loads. Disruptions come from the journey's own
 * legs when isJourneyInFutureForDisruptions is true, and otherwise from
 * CaldeFenDisruptionsViewModel; both paths store disruptionViewState and call refreshViewState.
 * Leg expansion flags are saved under "expandedStopsDisplay" and restored when the activity is
 * recreated.
 */
package uk.gov.valbelix.tflgo.view.ui.jp.caldefen

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import bottomsheet.ActivityNavigator
import app.core.AccessibilityViewUtils
import app.ui.binding.FlowListBinding
import app.lines.GridSpacingDecoration
import disruptions.RouteDiagramDisruptionItem
import java.util.Locale
import app.journey.legs.JourneyLegAdapter
import app.di.DateUtils.Companion.formatTimeOffset
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import journey.planning.JourneyPoint

class CaldeFenActivity : CaldeFenActivityInjectionBase() {

  companion object

  private lateinit var journey: UiJourneyResult
  private lateinit var start: JourneyPoint
  private lateinit var destination: JourneyPoint

  /**
   * Assigned only once disruptions are known, on either path in onCreate; refreshViewState and the
   * footer click both read it.
   */
  private lateinit var disruptionViewState: DisruptionsState.Data

  /**
   * Expansion flags restored from the saved bundle, kept until setupCaldeFen hands them to the
   * adapter; null on first launch, so the adapter keeps its own default.
   */
  private var expandedStopsDisplay: BooleanArray? = null

  private val disruptionsViewModel: CaldeFenDisruptionsViewModel by viewModels()

  private val busynessViewModel: CaldeFenBusynessViewModel by viewModels()

  private lateinit var caldeFenAdapter: JourneyLegAdapter
  private lateinit var binding: FlowListBinding

  /**
   * The number of header rows equals the disruption count, so a change shifts every later
   * position, which is why the whole list is refreshed. With no disruptions the summary shows the
   * journey time plus an arrival time computed from startDate offset by duration.
   */
  private fun refreshViewState() {
    caldeFenAdapter.setHeaderRows(disruptionViewState.disruptions.size)
    caldeFenAdapter.notifyDataSetChanged()
    if (disruptionViewState.disruptions.isEmpty()) {
      binding.emptyText.text =
        journey.journeyTime + getString(R.string.journeyArrivalTime, journey.startDate.formatTimeOffset(journey.duration))
    } else {
      binding.emptyText.text = getString(R.string.journeyTimeWithDisruptions, journey.journeyTime)
    }
  }

  /**
   * journey, start and destination must already be read, because the adapter is built from them.
   */
  private fun setupCaldeFen() {
    binding.itemList.layoutManager = LinearLayoutManager(this)
    caldeFenAdapter = JourneyLegAdapter(journey, start, destination, this)
    caldeFenAdapter.listener = object : JourneyLegAdapter.OnLegActionListener {
      override fun onFooterClick() {
        ActivityNavigator.startRouteDisruptions(this@CaldeFenActivity, journey, disruptionViewState)
      }

      override fun onBusStopSelected(nearbyBusStop: NearbyBusStop, stopName: String?) {
        ActivityNavigator.startBusStop(this@CaldeFenActivity, nearbyBusStop, stopName)
      }
    }
    binding.itemList.adapter = caldeFenAdapter
    binding.itemList.addItemDecoration(
      GridSpacingDecoration(
        0,
        resources.getDimensionPixelSize(R.dimen.spacingOuter),
        resources.getDimensionPixelSize(R.dimen.spacingMiddle),
        resources.getDimensionPixelSize(R.dimen.spacingInner)
      )
    )
    // Applied only when a previous expansion state was restored.
    expandedStopsDisplay?.let {
      caldeFenAdapter.expanded = it
    }
  }

  private fun setupHeader() {
    binding.tvTitle.text = journey.journeyDisplayName
    AccessibilityViewUtils.setHeading(binding.tvTitle)
    binding.emptyText.text =
      journey.journeyTime + getString(R.string.journeyArrivalTime, journey.startDate.formatTimeOffset(journey.duration))
    // Access code "T" always gets the primary icon, and "P" gets it only on bus journeys,
    // otherwise the secondary one. Any other value hides the icon with INVISIBLE, which keeps its
    // space in the layout.
    if (journey.journeyAccess == "T") {
      binding.iconImage.setImageResource(R.drawable.iconPrimaryAccess)
      binding.iconImage.visibility = View.VISIBLE
    } else if (journey.journeyAccess == "P") {
      if (journey.isBusJourney)
        binding.iconImage.setImageResource(R.drawable.iconPrimaryAccess)
      else
        binding.iconImage.setImageResource(R.drawable.iconSecondaryAccess)
      binding.iconImage.visibility = View.VISIBLE
    } else
      binding.iconImage.visibility = View.INVISIBLE

    binding.toolbar.toolbarBackBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
      override fun onClick() {
        onBackPressed()
      }

    })
    binding.toolbar.crossBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
      override fun onClick() {
        // The close button returns result code 999 to the caller; the back button sets no result
        // here.
        setResult(999)
        finish()
      }

    })
    AccessibilityViewUtils.setContentDescriptionRes(binding.toolbar.toolbarBackBtn, R.string.backButtonDescription)
    AccessibilityViewUtils.setContentDescriptionRes(binding.toolbar.crossBtn, R.string.closeButtonDescription)
  }

  override fun onBackPressed() {
    super.onBackPressed()
    // The custom transition is applied after super.onBackPressed has started finishing the
    // activity.
    overridePendingTransition(R.anim.enter, R.anim.exit)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = FlowListBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // API 33 and later use the typed lookup; older versions use the untyped one with a cast.
    // Either branch throws if the extra is absent, so callers must always supply it.
    journey = if (Build.VERSION.SDK_INT >= 33) {
      intent.getParcelableExtra(
        "EXTRA_JOURNEY",
        UiJourneyResult::class.java
      )!!
    } else {
      intent.getParcelableExtra<UiJourneyResult>("EXTRA_JOURNEY") as UiJourneyResult
    }
    start = if (Build.VERSION.SDK_INT >= 33) {
      intent.getSerializableExtra(
        "EXTRA_START",
        JourneyPoint::class.java
      )!!
    } else {
      intent.getSerializableExtra("EXTRA_START") as JourneyPoint
    }
    destination = if (Build.VERSION.SDK_INT >= 33) {
      intent.getSerializableExtra(
        "EXTRA_DESTINATION",
        JourneyPoint::class.java
      )!!
    } else {
      intent.getSerializableExtra("EXTRA_DESTINATION") as JourneyPoint
    }
    // The saved expansion state must be read before setupCaldeFen, which hands it to the new
    // adapter.
    if (savedInstanceState != null) {
      savedInstanceState.getBooleanArray("expandedStopsDisplay")?.also {
        expandedStopsDisplay = it
      }
    }
    setupCaldeFen()
    setupHeader()

    // Crowding is requested only when the view model judges the start date recent and the stop
    // name it resolves is not empty.
    val isJourneyRecent = busynessViewModel.isRecent(journey.startDate)
    journey.legList.forEach { leg ->
      leg.departurePoint?.id?.let(busynessViewModel::getStopPointName)?.let {
        if (it.isNotEmpty() && isJourneyRecent) {
          if (leg.mode == TransportMode.TUBE) {
            busynessViewModel.loadCrowding(it)
            // An observer is added for each tube leg. The stationId check ensures a result only
            // updates the leg whose departure stop matches, storing it as currentQuadaTiaInfo.
            busynessViewModel.createCrowdingLiveData().observe(this) { liveCrowding ->
              if (liveCrowding.stationId == it) {
                leg.currentQuadaTiaInfo = liveCrowding.liveQuadaTia
                caldeFenAdapter.updateLegCrowding(leg)
              }
            }
          }
        }
      }
    }

    // Only the last tube leg gets crowding for its arrival stop, which is stored as
    // nextQuadaTiaInfo.
    journey.legList.lastOrNull { it.mode == TransportMode.TUBE }?.let { leg ->
      leg.arrivalPoint?.id?.let(busynessViewModel::getStopPointName)?.let {
        if (it.isNotEmpty() && isJourneyRecent) {
          busynessViewModel.loadCrowding(it)
          busynessViewModel.createCrowdingLiveData().observe(this) { liveCrowding ->
            if (liveCrowding.stationId == it) {
              leg.nextQuadaTiaInfo = liveCrowding.liveQuadaTia
              caldeFenAdapter.updateLegCrowding(leg)
            }
          }
        }
      }
    }

    if (journey.isJourneyInFutureForDisruptions) {

      // Walking legs and disruptions whose category is "Undefined" are skipped. For bus legs the
      // line name is the line identifier's name, falling back to the route option name; other
      // modes use the line properties. Without a route option, the mode name with its first
      // character uppercased is used.
      val disruptionsSimpleList =
        journey.legList.filter {
          it.mode != TransportMode.WALKING
        }.flatMap {
          it.disruptions.filter { disruption ->
            disruption.categoryDescription != "Undefined"
          }.map { disruption ->
            val modeDesc = it.mode.name.replaceFirstChar { c ->
              c.uppercase(Locale.ROOT)
            }
            val routeOption = it.routeOptions?.firstOrNull()
            val disruptedLineName = if (routeOption != null) {
              if (it.mode == TransportMode.BUS) {
                routeOption.lineIdentifier?.name ?: routeOption.name
              } else {
                routeOption.uiLineProperties.lineName
              }
            } else modeDesc
            val lineColour = routeOption?.uiLineProperties?.lineColour ?: R.color.defaultRouteColor
            // True only when the route option's line id resolves to a line in Lines.overground();
            // false without a route option.
            val hasOvergroundMode = routeOption?.let { Lines.overground().contains(
              Lines.findById(it.uiLineProperties.id)) } ?: false
            disruption.convertToCaldeFenDisruptionItem(it.mode, disruptedLineName, lineColour, hasOvergroundMode)
          }
        }

      // Removes duplicates by disruptionKey, keeping the first item in leg order. A disruption
      // listed on two legs with the same key therefore appears once.
      val disruptionsSet = HashSet<Any?>()
      val disruptions = mutableListOf<RouteDiagramDisruptionItem>()
      for (item in disruptionsSimpleList) {
        if (disruptionsSet.add(item.disruptionKey())) {
          disruptions.add(item)
        }
      }

      disruptionViewState = DisruptionsState.Data(disruptions.toList(), null)
      refreshViewState()
    } else {
      // Only Data states are applied; any other state leaves the current view untouched.
      disruptionsViewModel.loadDisruptions(journey)
      disruptionsViewModel.statusLiveData.observe(this) { disruptionsState ->
        if (disruptionsState is DisruptionsState.Data) {
          this.disruptionViewState = disruptionsState
          refreshViewState()
        }
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // caldeFenAdapter is assigned in onCreate, so saving relies on onCreate having run to
    // completion.
    outState.putBooleanArray("expandedStopsDisplay", caldeFenAdapter.expanded)
  }
}
