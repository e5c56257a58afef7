/*
 * Drives the journey planner and the screens it opens under Robolectric, against a local server
 * that is started once for the whole class and serves the plans, statuses and fares. Most tests
 * open the planner through ActivityNavigator from a throwaway host activity, then poll with await
 * until the planned results appear as row tags in its list. They then tap a row and launch the
 * captured intent as the next activity. Frames are held by a paused choreographer from holdFrames
 * until closeScreens, so layout and composition advance only as await moves the main looper's
 * clock. Every controller launched through open, or recorded by hand, is kept in opened and torn
 * down after each test. A few tests skip the planner and bind single views or call the data mapper
 * directly.
 */
package journey

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.location.LocationManager
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.res.ResourceIds
import app.journey.JourneyTimeDialogFragment
import app.journey.legs.MultiRouteLegViewHolder
import app.journey.legs.WalkLegViewHolder
import app.notice.ColourBarView
import app.search.StopPointItem
import app.ui.binding.FlowListBinding
import app.ui.binding.JourneyPlannerBinding
import bottomsheet.ActivityNavigator
import journey.planning.JourneyPoint
import journey.planning.PointType
import journey.planning.RouteState
import journey.ui.LineBadgeViewHolder
import linestatus.LineStatusScreenTest.Companion.changeState
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference
import uk.gov.valbelix.tflgo.entities.journeys.RoutePreference
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult
import uk.gov.valbelix.tflgo.model.ui.journey.UiRouteOption
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlannerDataMapperImpl
import uk.gov.valbelix.tflgo.services.journeyplanning.RawJourney
import uk.gov.valbelix.tflgo.services.journeyplanning.RawJourneyPostParameters
import uk.gov.valbelix.tflgo.services.journeyplanning.RawJourneyResponse
import uk.gov.valbelix.tflgo.view.ui.cycling.CyclingMapActivity
import uk.gov.valbelix.tflgo.view.ui.cycling.CyclingViewModel
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerActivity
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerOptionsFragment
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerMapActivity
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerMapViewModel
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.CaldeFenActivity
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.DisruptionsState
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.RouteDisruptionsActivity

/**
 * The journey planner as search opens it (a start and a stop as destination), planned on the
 * local server's journey endpoint, and the screens its results open: journey details with a leg on
 * the street map and the route disruptions, the options, the time menu and the cycling map.
 */
@RunWith(RobolectricTestRunner::class)
class JourneyScreensTest {

    /**
     * Filled by open and by tests that build a controller themselves; the host activities from
     * openPlanner are never added, so closeScreens only tears down the screens under test, newest
     * first.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /**
     * Frames only as the clock moves: the results' loading bar animates for ever, and with frames
     * due at once its composition would keep the main looper busy.
     */
    @Before
    fun holdFrames() {
        // With frames paused, each idleFor call in await runs the frames that fall due in its 16
        // ms step, so a test sees layout only when it pumps; closeScreens undoes this so the
        // paused state does not leak into other test classes.
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun plannerShowsJourneysAndOpensTheirDetails() {
        val planner = openPlanner(VICTORIA, KINGS_CROSS)

        // Takes the first result that is neither the walking nor the cycling request row, so the
        // details screen gets a journey with transit legs.
        val journey = await("a journey by tube") { results(planner).firstOrNull { !it.isWalkingRequest && !it.isCyclingRequest } }
        // The intent is only captured here; it is launched later by open, so the test can check
        // which screen it names first.
        val next = click(planner, journey)
        assertEquals(CaldeFenActivity::class.java.name, next.component?.className)

        val details = open(CaldeFenActivity::class.java, next)
        val legs = details.findViewById<RecyclerView>(ResourceIds.flowItemList)
        // MeasureSpec value 0 is UNSPECIFIED for both sides; the fixed layout then binds the rows
        // that fit in 1080 by 1920.
        legs.measure(0, 0); legs.layout(0, 0, 1080, 1920)
        // At least, not exactly, because rows above the legs (the disruptions row) can add to the
        // adapter's count.
        assertTrue((legs.adapter?.itemCount ?: 0) >= journey.legList.size)
        // the busyness of the first tube station comes from the local server's crowding data
        val shown = CaldeFenActivity::class.java.getDeclaredField("journey").apply { isAccessible = true }.get(details) as UiJourneyResult
        // The lambda yields null until the first tube leg carries its busyness, and await keeps
        // pumping until it does or the 20 s default runs out.
        await("the busyness of the tube leg") { shown.legList.firstOrNull { it.mode == TransportMode.TUBE }?.currentQuadaTiaInfo }
    }

    @Test
    fun modesChosenInTheOptionsReachTheRequest() {
        val planner = openPlanner(SHADWELL, CANARY_WHARF)
        // The first plan must arrive before the options are changed, or the later check could pass
        // on a list that was simply still empty.
        await("a journey by DLR") { results(planner).firstOrNull { j -> j.legList.any { it.mode == TransportMode.DLR } } }

        // The click goes to the inner view with id button inside the options control; performClick
        // returns true only when a click listener ran.
        assertTrue(binding(planner).optionsButton.findViewById<View>(R.id.button).performClick())
        await("the options sheet") { planner.supportFragmentManager.fragments.firstOrNull { it is JourneyPlannerOptionsFragment } }
        // what the sheet's Done hands back: every mode but the DLR
        planner.supportFragmentManager.setFragmentResult("JOURNEY_PLANNER_REQUEST_KEY", bundleOf(
            "EXTRA_ACCESSIBILITY_OPTIONS" to AccessibilityPreference.NO_REQUIREMENTS,
            "EXTRA_MODE_OPTIONS" to ModePreference(ModePreference.allUserSelectableModes().modes - ModePreference.Mode.DLR),
            "EXTRA_ROUTE_OPTIONS" to RoutePreference.LEAST_TIME,
        ))

        // takeIf yields null while the list is empty or any journey still has a DLR leg, so the
        // old results, which had one, keep the loop waiting until the replanned list replaces
        // them.
        val journeys = await("the journeys without the DLR") { results(planner).takeIf { r -> r.isNotEmpty() && r.none { j -> j.legList.any { it.mode == TransportMode.DLR } } } }
        assertTrue(journeys.isNotEmpty())
    }

    @Test
    fun dlrAloneIsPlannedAndFaredByTheZonesItPasses() {
        val planner = openPlanner(SHADWELL, CANARY_WHARF)
        // A snapshot of the results before the modes change, used below to tell new journeys from
        // old ones.
        val first = await("the first journeys") { results(planner).takeIf { it.isNotEmpty() } }
        assertTrue(binding(planner).optionsButton.findViewById<View>(R.id.button).performClick())
        await("the options sheet") { planner.supportFragmentManager.fragments.firstOrNull { it is JourneyPlannerOptionsFragment } }
        planner.supportFragmentManager.setFragmentResult("JOURNEY_PLANNER_REQUEST_KEY", bundleOf(
            "EXTRA_ACCESSIBILITY_OPTIONS" to AccessibilityPreference.NO_REQUIREMENTS,
            "EXTRA_MODE_OPTIONS" to ModePreference(setOf(ModePreference.Mode.DLR)),
            "EXTRA_ROUTE_OPTIONS" to RoutePreference.LEAST_TIME,
        ))

        // Identity rather than equality: a DLR journey left over from the first results is refused
        // even if the new plan holds an equal one, so only a row bound after the replan can pass.
        val journey = await("a journey by DLR alone") {
            results(planner).firstOrNull { j -> first.none { it === j } && j.legList.any { it.mode == TransportMode.DLR } }
        }
        // Shadwell to Canary Wharf: zone 2 only, 210 peak or 190 off-peak by the time it leaves
        assertEquals(if (journey.fare.chargeLevel == "Peak") 210 else 190, journey.fare.totalCost)
    }

    @Test
    fun departureTimeChosenFromTheTimeMenuReachesTheRequest() {
        val planner = openPlanner(VICTORIA, KINGS_CROSS)
        // Waits for the plan for now before the time changes, so the check below has something to
        // be replaced.
        await("a journey") { results(planner).firstOrNull() }

        // Day 1 is tomorrow, at 09:00.
        departAt(planner, 1, 9, 0)

        // tomorrow at nine is hours away, whatever the time now
        val later = System.currentTimeMillis() + 6 * 3600_000L
        await("the journeys departing tomorrow") { results(planner).takeIf { r -> r.isNotEmpty() && r.all { it.startDate.time > later } } }
    }

    /** On a small screen, where the time dialog scrolls to its confirm button. */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun dayThreeDaysAheadChosenFromTheTimeMenuReachesTheRequest() {
        val planner = openPlanner(VICTORIA, KINGS_CROSS)
        await("a journey") { results(planner).firstOrNull() }

        // Three days on at 08:20; the small screen qualifier is what makes the dialog scroll to
        // its confirm button in departAt.
        departAt(planner, 3, 8, 20)

        // the journeys leave on that day, peak on a weekday and off-peak at the weekend, and the
        // label names it
        val day = LocalDate.now().plusDays(3)
        // The instant of 08:20 on that day in the device's zone, the same zone the planner's start
        // dates are compared in.
        val at = day.atTime(8, 20).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val journey = await("a journey by tube three days ahead") {
            // All results must start at or after the chosen time, so the earlier plan for now,
            // still showing, is refused.
            results(planner).takeIf { r -> r.isNotEmpty() && r.all { it.startDate.time >= at } }
                ?.firstOrNull { j -> j.legList.any { it.mode == TransportMode.TUBE } }
        }
        assertEquals("Leaving ${day.format(DateTimeFormatter.ofPattern("dd MMMM", Locale.UK))} at 08:20", binding(planner).tvDateTime.text.toString())
        // DayOfWeek orders MONDAY to SUNDAY, so anything before SATURDAY is a weekday; a Wednesday
        // gives "£2.90 peak", a Sunday "£2.80 off-peak".
        val fare = if (day.dayOfWeek < DayOfWeek.SATURDAY) "£2.90 peak" else "£2.80 off-peak"
        assertEquals(fare, row(planner, journey).findViewById<TextView>(ResourceIds.journeyFare).text.toString())
    }

    @Test
    fun faresReadInPoundsPeakOrOffPeakByTheJourneysTime() {
        val planner = openPlanner(VICTORIA, KINGS_CROSS)
        await("a journey") { results(planner).firstOrNull() }
        // the peak hours of fares.json fall on weekdays; Victoria to King's Cross is zone 1 there:
        // 290 peak, 280 off-peak
        val day = (1..3).first { LocalDate.now().plusDays(it.toLong()).dayOfWeek < DayOfWeek.SATURDAY }
        // The day is the first of the next three that is a weekday: from a Friday it is 3
        // (Monday), from a Saturday 2, from a Sunday 1. Both passes reuse the same planner, each
        // replanning through the time menu.
        for ((hour, minute, fare) in listOf(Triple(8, 15, "£2.90 peak"), Triple(14, 0, "£2.80 off-peak"))) {
            departAt(planner, day, hour, minute)
            // Recomputed on each pass, so the 14:00 pass refuses the 08:15 results that are still
            // on screen until the new plan lands.
            val at = LocalDate.now().plusDays(day.toLong()).atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            val journey = await("a journey by tube at $hour:$minute") {
                results(planner).takeIf { r -> r.isNotEmpty() && r.all { it.startDate.time >= at } }
                    ?.firstOrNull { j -> j.legList.any { it.mode == TransportMode.TUBE } }
            }
            // The fare is read from the journey's own row, which row finds by identity of its tag.
            assertEquals(fare, row(planner, journey).findViewById<TextView>(ResourceIds.journeyFare).text.toString())
        }
    }

    @Test
    fun fromAndToLabelsSitAboveTheJourneys() {
        val planner = openPlanner(VICTORIA, KINGS_CROSS)
        await("a journey") { results(planner).firstOrNull() }
        val binding = binding(planner)
        // a layout pass of the whole screen, as a frame runs it
        binding.root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // Laid out directly, without a frame, so the positions below come from this single pass.
        binding.root.layout(0, 0, 1080, 1920)
        // The y of the view's top edge in window coordinates, so views in different parents can be
        // compared.
        fun View.top() = IntArray(2).also { getLocationInWindow(it) }[1]

        // Each check puts one view's top at or below the previous view's bottom: app bar, start,
        // destination, then the journeys list.
        assertTrue(binding.tvStartingPoint.top() >= binding.appBarLayout.top() + binding.appBarLayout.height)
        assertTrue(binding.tvDestination.top() >= binding.tvStartingPoint.top() + binding.tvStartingPoint.height)
        assertTrue(binding.journeys.top() >= binding.tvDestination.top() + binding.tvDestination.height)
        // The date and time label must also end above the list.
        assertTrue(binding.journeys.top() >= binding.tvDateTime.top() + binding.tvDateTime.height)
    }

    @Test
    fun noStartPointAsksForTheLocation() {
        // A null start leaves the journey point null in openPlanner, so the planner has to use the
        // user's location.
        val planner = openPlanner(null, KINGS_CROSS)

        // Non-null once the planner has asked for a permission; Robolectric records the request
        // without showing any dialog.
        val asked = await("the location request") { shadowOf(planner).lastRequestedPermission }
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Without a granted location there is no start, so no journey may be listed.
        assertEquals(0, results(planner).size)
    }

    /** Arriving by 09:30, the journey that arrives at 09:30 is kept. */
    @Test
    fun arrivingByKeepsTheJourneyArrivingAtThatMinute() {
        // The device's locale and zone parse the instant; the request below uses the same
        // wall-clock date and time, so they stay consistent.
        val at = SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).parse("202401010930")!!
        // One raw journey around the parsed instant, with a time 600,000 ms (ten minutes) before
        // it.
        val journey = RawJourney(at, Date(at.time - 600_000), 10, emptyList(), null, false)
        val plan = JourneyPlannerDataMapperImpl().map(RawJourneyResponse(listOf(journey)),
            RawJourneyPostParameters(VICTORIA[0], KINGS_CROSS[0], date = "20240101", time = "0930", timeIs = "arriving"))
        // Exactly one journey survives the mapping and its arrival equals that minute; an arrival
        // at the limit must not be dropped.
        assertEquals(listOf(at), plan.journeys.map { it.arrivalDate })
    }

    @Test
    fun cycleOpensTheCyclingMapWithMarkersPolylinesAndDistance() {
        val planner = openPlanner(VICTORIA, KINGS_CROSS)
        // The cycling request row, which opens the cycling map rather than journey details.
        val cycle = await("a cycle") { results(planner).firstOrNull { it.isCyclingRequest } }
        val next = click(planner, cycle)
        assertEquals(CyclingMapActivity::class.java.name, next.component?.className)

        val cycling = open(CyclingMapActivity::class.java, next)
        // ViewModelProvider on the activity returns the instance already in its store, so these
        // reads see the state the screen loaded.
        val viewModel = ViewModelProvider(cycling)[CyclingViewModel::class.java]

        // The !! makes a missing list fail the test instead of counting as empty.
        assertTrue(viewModel.legInstructions!!.size >= 2)
        assertTrue(viewModel.legTitles!!.flatMap { it.coordinates }.size >= 2)
        assertTrue(viewModel.getTotalDistance()!! > 500)
        // The total distance is formatted through the view model's own formatter, which must give
        // miles.
        assertTrue(viewModel.formatDistance(viewModel.getTotalDistance()).endsWith(" mi"))
        // The map's total duration must equal the duration shown on the result row that was
        // tapped.
        assertEquals(cycle.duration, viewModel.getTotalDuration())
    }

    /**
     * The journey details on a small screen, laid out by a frame: the app bar at the top, the
     * summary's texts apart below it, then the legs list down to the window's bottom.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun journeyDetailsReadTopToBottom() {
        // The reverse of the usual pair, planned from King's Cross to Victoria.
        val planner = openPlanner(KINGS_CROSS, VICTORIA)
        val journey = await("a journey by tube") { results(planner).firstOrNull { !it.isWalkingRequest && !it.isCyclingRequest } }
        // Built by hand to add visible(), which attaches the screen to a window so window
        // coordinates mean something; it is still recorded so closeScreens destroys it.
        val details = Robolectric.buildActivity(CaldeFenActivity::class.java, click(planner, journey))
            .also { opened += it }.setup().visible().get()
        // With frames paused, this one 16 ms step runs the frame that lays the screen out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        // The content frame's first child is the root of the inflated layout, which the generated
        // binding wraps.
        val binding = FlowListBinding.bind(details.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        fun View.top() = IntArray(2).also { getLocationInWindow(it) }[1]
        fun View.bottom() = top() + height

        // The toolbar starts at the very top of the window.
        assertEquals(0, binding.toolbar.root.top())
        assertTrue(binding.emptyText.top() >= binding.toolbar.root.bottom())
        // The summary must read like "23 min · Arrive 10:15": any duration text, then two-digit
        // hours and minutes; its actual text is the failure message.
        assertTrue(binding.emptyText.text.toString(), Regex(".+ min · Arrive \\d\\d:\\d\\d").matches(binding.emptyText.text))
        assertTrue(binding.tvTitle.top() >= binding.emptyText.bottom())
        assertTrue(binding.itemList.top() >= binding.tvTitle.bottom())
        // The list's bottom lands exactly on the window's bottom, neither short of it nor past it.
        assertEquals(details.window.decorView.height, binding.itemList.bottom())
    }

    /**
     * Tate Modern to Moorgate on a small screen, drawn by a frame: the first leg is a walk, and
     * each of its shown icons sits beside its texts, on none of the leg's texts.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun walkLegsIconsSitBesideTheirTexts() {
        // The Place start passes coordinates as "lat,lon" text where a stop would pass its id.
        val planner = openPlanner(TATE_MODERN, MOORGATE, PointType.Place)
        // The first leg must be a walk, so the details screen shows a walk row to measure.
        val journey = await("a journey starting with a walk") { results(planner).firstOrNull { !it.isWalkingRequest && !it.isCyclingRequest && it.legList.first().isWalking() } }
        val details = Robolectric.buildActivity(CaldeFenActivity::class.java, click(planner, journey))
            .also { opened += it }.setup().visible().get()
        val legs = details.findViewById<RecyclerView>(ResourceIds.flowItemList)
        // Searches only the attached children; await's frames lay the list out until a
        // WalkLegViewHolder row is among them.
        val walk = await("the walk leg") {
            (0 until legs.childCount).map(legs::getChildAt).firstOrNull { legs.getChildViewHolder(it) is WalkLegViewHolder }
        }
        // The view's rectangle in screen pixels, from its top-left corner and its size.
        fun View.onScreen() = IntArray(2).also(::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
        // Only visible texts that hold something count, so hidden or empty placeholders cannot
        // collide with an icon.
        fun shownTexts(view: View): List<TextView> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.takeIf { it.text.isNotEmpty() })
            view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        // Each icon is paired with its own title's id; icons that are not shown are dropped before
        // the checks.
        val icons = mapOf(R.id.start_icon to R.id.start_title, R.id.end_icon to R.id.end_title)
            .mapKeys { walk.findViewById<View>(it.key) }.filterKeys { it.isShown }
        // Fails if both icons are hidden, since the loop below would then prove nothing.
        assertTrue("the walk shows no icon", icons.isNotEmpty())
        for ((icon, titleId) in icons) {
            val at = icon.onScreen()
            val title = walk.findViewById<View>(titleId).onScreen()
            // No shown text of the row may overlap the icon, its own title included.
            for (text in shownTexts(walk)) assertTrue("the icon lies on '${text.text}'", !Rect.intersects(at, text.onScreen()))
            // The icon ends left of where the title starts, and their vertical spans overlap, so
            // it sits beside the title.
            assertTrue("the icon $at is not beside its title $title", at.right <= title.left && at.top < title.bottom && title.top < at.bottom)
        }
    }

    /**
     * A walk inside a station followed by ordinary walks, scrolled through a short list: the
     * holders that come back for the ordinary walks show their "n mins" text, not the station's
     * walking subtitle.
     */
    @Test
    fun ordinaryWalkScrolledIntoAStationWalksRowShowsItsMinutes() {
        val planner = openPlanner(TATE_MODERN, MOORGATE, PointType.Place)
        val journey = await("a journey starting with a walk") { results(planner).firstOrNull { !it.isWalkingRequest && !it.isCyclingRequest && it.legList.first().isWalking() } }
        val walk = journey.legList.first()
        // Nine legs: the first walk copied with motType "99", which this test treats as the
        // station walk, then eight copies whose durations grow by 1 to 8 so no two rows are alike.
        val walks = listOf(walk.copy(motType = "99")) + (1..8).map { walk.copy(duration = walk.duration + it) }
        // Overwrites EXTRA_JOURNEY on the captured intent, so the details screen shows the nine
        // walks instead of the planned legs.
        val details = open(CaldeFenActivity::class.java, click(planner, journey).putExtra("EXTRA_JOURNEY", journey.copy(legList = walks)))
        val legs = details.findViewById<RecyclerView>(ResourceIds.flowItemList)
        // Only 300 px tall, so few rows fit at once and scrolling must recycle holders that bound
        // the station walk.
        legs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        legs.layout(0, 0, 1080, 300)
        // rows above the legs, if any disruptions came
        val stationWalk = legs.adapter!!.itemCount - walks.size

        // Scrolls 100 px at a time until the list cannot move down any further, checking the bound
        // rows after each step.
        while (legs.canScrollVertically(1)) {
            legs.scrollBy(0, 100)
            // stationWalk is the station walk's adapter position: with nine walks and one row
            // above them, itemCount is 10 and it is 1, so positions 2 to 9 are ordinary walks;
            // without that row it is 0.
            for (row in legs.children.filter { legs.getChildViewHolder(it).bindingAdapterPosition > stationWalk }) {
                val subtitle = row.findViewById<TextView>(R.id.journey_walk_subtitle)
                assertTrue(row.findViewById<View>(R.id.journey_walk_duration).isShown)
                // A recycled holder must hide or clear the station subtitle; the text it still
                // shows is the failure message.
                assertTrue("an ordinary walk shows '${subtitle.text}'", !subtitle.isShown || subtitle.text.isEmpty())
            }
        }
    }

    @Test
    fun walkOpenedFromJourneyDetailsShowsItsRouteOnTheMap() {
        val planner = openPlanner(BOND_STREET, BRITISH_MUSEUM)
        val journey = await("a journey ending in a walk") { results(planner).firstOrNull { !it.isWalkingRequest && !it.isCyclingRequest && it.legList.last().isWalking() } }
        val details = open(CaldeFenActivity::class.java, click(planner, journey))
        val walk = journey.legList.last()

        val legs = details.findViewById<RecyclerView>(ResourceIds.flowItemList)
        legs.measure(0, 0); legs.layout(0, 0, 1080, 1920)
        // The last adapter position is the journey's last leg, chosen above to be a walk; the
        // click must start the map screen.
        assertTrue(legs.findViewHolderForAdapterPosition(legs.adapter!!.itemCount - 1)!!.itemView.performClick())
        val next = shadowOf(details).nextStartedActivity
        assertEquals(JourneyPlannerMapActivity::class.java.name, next.component?.className)

        val map = open(JourneyPlannerMapActivity::class.java, next)
        // The cast yields null for any other route state, so await keeps waiting until the route
        // is resolved.
        val route = await("the walking route") { ViewModelProvider(map)[JourneyPlannerMapViewModel::class.java].getLiveData().value as? RouteState.ResolvedRoute }
        // All leg polylines of the first route joined into one point list, in order.
        val points = route.directions.routes.first().legs.flatMap { it.polyline }
        assertTrue(points.size >= 2)
        // The route must begin at the walk's departure and end at its arrival, each within 1e-4
        // degrees.
        assertEquals(walk.departurePoint!!.coordinates!!.latitude, points.first().latitude, 1e-4)
        assertEquals(walk.arrivalPoint!!.coordinates!!.longitude, points.last().longitude, 1e-4)
    }

    @Test
    fun locateOnTheJourneyMapWithLocationOnButNotPermittedAsksForThePermission() {
        // GPS is on in the shadow LocationManager, but the location permission is never granted in
        // this test.
        shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val planner = openPlanner(BOND_STREET, BRITISH_MUSEUM)
        val journey = await("a journey") { results(planner).firstOrNull { !it.isWalkingRequest && !it.isCyclingRequest } }
        // Starts the map for the last leg straight through the navigator instead of tapping a row.
        ActivityNavigator.startJourneyPlannerMap(planner, journey.legList.last(), null, false, false)
        val map = open(JourneyPlannerMapActivity::class.java, shadowOf(planner).nextStartedActivity)

        // Calls the camera-idle listener directly, as the map would once its camera stops moving.
        map.viewSlice.listener.onCameraIdle()

        // Any requested permission whose name contains LOCATION counts, fine or coarse.
        assertTrue(shadowOf(map).lastRequestedPermission?.requestedPermissions?.any { it.contains("LOCATION") } == true)
    }

    @Test
    fun disruptedLineInJourneyDetailsOpensItsDisruptions() {
        val planner = openPlanner(TOTTENHAM_COURT_ROAD, CHANCERY_LANE)
        // Matches the leg's name text exactly, so only a journey with a leg named Central
        // qualifies.
        val journey = await("a journey on the Central line") { results(planner).firstOrNull { j -> j.legList.any { it.name == "Central" } } }
        val details = open(CaldeFenActivity::class.java, click(planner, journey))

        // a journey within three hours: its disruptions come from the live line status
        val state = openDisruptions(details, journey)
        assertTrue(state.disruptions.any { it.lineName == "Central" })
    }

    @Test
    fun laterJourneyTakesItsDisruptionsFromItsLegs() {
        val planner = openPlanner(TOTTENHAM_COURT_ROAD, CHANCERY_LANE)
        val journey = await("a journey on the Central line") { results(planner).firstOrNull { j -> j.legList.any { it.name == "Central" } } }
        // the same journey four hours on: more than three hours away, the details list the
        // disruptions its legs carry instead of the live line status
        val later = journey.copy(startDate = Date(journey.startDate.time + 4 * 3600_000L))
        // The later copy replaces the journey in the intent that the tap produced.
        val details = open(CaldeFenActivity::class.java, click(planner, journey).putExtra("EXTRA_JOURNEY", later))

        val state = openDisruptions(details, later)
        // Exactly the one line; anything from the live status would add to or change this list.
        assertEquals(listOf("Central"), state.disruptions.map { it.lineName })
        // single also fails the test if more than one disruption comes.
        assertTrue(state.disruptions.single().title.startsWith("Minor delays"))
    }

    /**
     * Severe delays set on the local server read on the disruptions screen below its app bar and
     * title, within the window; texts take their drawn heights only under native graphics.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun routeDisruptionsShowTheirReasonBelowTheAppBar() {
        // Sets the Metropolitan line's status on the local server through the line status test's
        // helper.
        changeState("""{"lines":{"metropolitan":{"status":"Severe Delays","reason":"Signal failure at Baker Street."}}}""")
        try {
            val planner = openPlanner(FINCHLEY_ROAD, ALDGATE)
            val journey = await("a journey on the Metropolitan line") { results(planner).firstOrNull { j -> j.legList.any { it.name == "Metropolitan" } } }
            val details = open(CaldeFenActivity::class.java, click(planner, journey))
            // Called for its click; the started intent stays queued, so the next line can take it.
            openDisruptions(details, journey)
            // shown in its window and laid out by a frame, as the composed loading view needs a window
            val screen = Robolectric.buildActivity(RouteDisruptionsActivity::class.java, shadowOf(details).nextStartedActivity)
                .also { opened += it }.setup().visible().get()
            // One frame under native graphics gives the texts their drawn heights before they are
            // compared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            fun View.top() = IntArray(2).also { getLocationInWindow(it) }[1]
            val bar = screen.findViewById<View>(ResourceIds.composeSideFooter)
            val title = screen.findViewById<TextView>(ResourceIds.composeLabelText)
            // Searches the composed list for the exact reason text; !! fails the test if it is not
            // there.
            val reason = textIn(screen.findViewById(ResourceIds.composeListView), "Signal failure at Baker Street.")!!

            // The title starts below the app bar's bottom, and the reason below the title's.
            assertTrue(title.top() >= bar.top() + bar.height)
            assertTrue(reason.isShown && reason.top() >= title.top() + title.height)
            // The reason's bottom must lie within the window.
            assertTrue(reason.top() + reason.height <= screen.window.decorView.height)
        } finally {
            // In finally, so the server's lines go back to their default state even when an
            // assertion fails.
            changeState("""{"reset":true}""")
        }
    }

    /** Taps the disruptions row above the legs of [journey] and returns what the disruptions screen gets; the started intent stays for the caller. */
    private fun openDisruptions(details: CaldeFenActivity, journey: UiJourneyResult): DisruptionsState.Data {
        // The legs list of the details screen, which also holds the disruptions row.
        val legs = details.findViewById<RecyclerView>(ResourceIds.flowItemList)
        val row = await("the disruptions row") {
            // Laid out again on every try, because the adapter can grow between tries as the
            // disruptions arrive.
            legs.measure(0, 0); legs.layout(0, 0, 1080, 1920)
            // Waits until the adapter holds more rows than the journey has legs, taking that as
            // the disruptions row being there, then uses position 0.
            legs.takeIf { (it.adapter?.itemCount ?: 0) > journey.legList.size }?.findViewHolderForAdapterPosition(0)?.itemView
        }
        assertTrue(row.performClick())
        // peek leaves the intent in the queue, so a caller may still launch the disruptions screen
        // with nextStartedActivity.
        val next = shadowOf(details).peekNextStartedActivity()
        assertEquals(RouteDisruptionsActivity::class.java.name, next.component?.className)
        // The class-taking getParcelableExtra form; !! fails the test when the extra is missing.
        return next.getParcelableExtra("EXTRA_DISRUPTION_STATE", DisruptionsState.Data::class.java)!!
    }

    /** Opens the planner as search does, from [start] (null: the user's location) of [startType] to [to]. */
    private fun openPlanner(start: Array<String>?, to: Array<String>, startType: PointType = PointType.StopPoint): JourneyPlannerActivity {
        // Only a launcher for the navigator; it is not recorded in opened.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The start becomes a point of the given type from its first element and its name, with an
        // empty last field.
        val from = start?.let { JourneyPoint(startType, it[0], it[1], "") }
        // The destination is built from the pair's id and name in the same way the tests pass
        // every destination.
        val item = StopPointItem(to[0], to[0], emptyList(), to[1], "", to[1], "")
        ActivityNavigator.startJourneyPlannerFromPlace(host, from, item, null)
        // nextStartedActivity takes the intent off the host's queue, so a later read sees only
        // newer starts.
        val intent = shadowOf(host).nextStartedActivity
        return open(JourneyPlannerActivity::class.java, intent)
    }

    /**
     * setup takes the activity through creation to resumed; recording the controller lets
     * closeScreens destroy it.
     */
    private fun <A : Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    /** Closes the screens a test opened, so no composition of theirs runs on into the next test. */
    @After
    fun closeScreens() {
        // Reversed so screens opened from others are destroyed before the screens that opened
        // them.
        opened.reversed().forEach { it.pause().stop().destroy() }
        // Runs what the teardown posted to the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowChoreographer.setPaused(false)
    }

    private fun results(planner: JourneyPlannerActivity): List<UiJourneyResult> {
        val list = binding(planner).journeys
        // Laid out on every call so rows for results that have just arrived get bound; rows beyond
        // the 1920 px height have no holder and are skipped.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
            // The journey is carried in each row's tag; rows whose tag is something else are
            // dropped.
            list.findViewHolderForAdapterPosition(it)?.itemView?.tag as? UiJourneyResult
        }
    }

    /** The result row of [journey]. */
    private fun row(planner: JourneyPlannerActivity, journey: UiJourneyResult): View {
        val list = binding(planner).journeys
        // No layout here: it relies on results having bound the rows, and first throws if no bound
        // row holds this very journey.
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.tag === journey }
    }

    /** Taps the result row of [journey] and returns the screen it starts. */
    private fun click(planner: JourneyPlannerActivity, journey: UiJourneyResult): Intent {
        // The click must reach a listener; idling then lets the start of the next screen go
        // through.
        assertTrue(row(planner, journey).performClick())
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the started intent off the queue, so each tap yields only its own screen.
        return shadowOf(planner).nextStartedActivity
    }

    /** Chooses "depart at" in the time menu: [day] days on (0 today) at [hour]:[minute]. */
    private fun departAt(planner: JourneyPlannerActivity, day: Int, hour: Int, minute: Int) {
        // The date and time label opens the time menu as a popup window.
        assertTrue(binding(planner).tvDateTime.performClick())
        shadowOf(Looper.getMainLooper()).idle()
        // the time menu: leave now, depart at, arrive by
        val menu = shadowOf(planner.application).latestPopupWindow.contentView.let(::listIn)!!
        // Position 1 is "depart at", the second entry of the menu; no item view is passed.
        menu.performItemClick(null, 1, menu.adapter.getItemId(1))
        // Waits until the dialog fragment has created its view, as fragment commits run only as
        // frames lift the barrier.
        val dialog = await("the time dialog") { planner.supportFragmentManager.fragments.firstOrNull { it is JourneyTimeDialogFragment && it.view != null } }
        val view = dialog.requireView()
        // The date picker's value is the day offset itself, 0 being today.
        view.findViewById<NumberPicker>(R.id.date_picker).value = day
        view.findViewById<TimePicker>(R.id.time_picker).apply { this.hour = hour; this.minute = minute }
        // One frame lays the dialog out, so the confirm button has a size to scroll to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        // brought into the dialog's window as a user scrolls to it
        val confirm = view.findViewById<View>(R.id.confirm)
        // immediate is true, so the scrolling parents jump at once rather than animate.
        confirm.requestRectangleOnScreen(Rect(0, 0, confirm.width, confirm.height), true)
        // True only if some part of the button is visible after the scroll.
        assertTrue(confirm.getGlobalVisibleRect(Rect()))
        // Confirming hands the chosen time back, and the planner plans again.
        assertTrue(confirm.performClick())
    }

    @Test
    fun lineBadgesKeepTheirOwnLineColours() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        fun badgeFor(line: UiLineProperties): TextView {
            val view = LayoutInflater.from(context).inflate(R.layout.journey_leg_horizontal_badge, FrameLayout(context), false)
            val leg = UiJourneyLegResult(
                TransportMode.TUBE, line.lineName, 5, null, null, null, null, emptyList(), 2,
                listOf(UiRouteOption(line.lineName, null, null, line)), 0, "2", emptyList(), "tfl",
                path = null, instruction = null
            )
            // Binds the tube leg, whose single route option carries the line's properties, into
            // the badge layout.
            LineBadgeViewHolder(view).bind(leg)
            return view.findViewById(ResourceIds.lineBadge)
        }

        // Both badges come from the same background drawable.
        val victoria = badgeFor(UiLineProperties.Victoria)
        // Its badge is thrown away; it is bound only to show that a second line's binding leaves
        // Victoria's badge alone.
        badgeFor(UiLineProperties.Central)

        // The badge keeps Victoria's colour, read as the default colour of its GradientDrawable's
        // colour list.
        assertEquals(context.getColor(UiLineProperties.Victoria.lineColour), (victoria.background as GradientDrawable).color?.defaultColor)
    }

    /** A leg with two route options offsets its colour bar by the margin, in pixels as given. */
    @Test
    @Config(qualifiers = "xxhdpi")
    fun twoRouteOptionsOffsetTheColourBarByTheirMargin() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val view = LayoutInflater.from(context).inflate(R.layout.item_journey_multiple_route, FrameLayout(context), false)
        val options = listOf(UiLineProperties.Victoria, UiLineProperties.Central).map { UiRouteOption(it.lineName, null, null, it) }
        val leg = UiJourneyLegResult(TransportMode.TUBE, "Victoria", 5, null, null, null, null, emptyList(), 2,
            options, 0, "2", emptyList(), "tfl", path = null, instruction = null)
        // Binds the leg with the two route options, which must add a colour bar offset by the
        // margin.
        MultiRouteLegViewHolder(view).bindLeg(leg, true, true, false, false, JourneyPoint(PointType.StopPoint, "", "", ""), false)

        // single fails if the container holds no ColourBarView or more than one.
        val bar = view.findViewById<FrameLayout>(ResourceIds.lollipopContainer).children.filterIsInstance<ColourBarView>().single()
        // getDimensionPixelSize converts the dimen at xxhdpi, three pixels per dp (8dp would be 24
        // px), and the margin must equal that pixel value.
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.routeOptionsMargin), (bar.layoutParams as FrameLayout.LayoutParams).marginStart)
    }

    /**
     * Depth-first, the first TextView whose whole text equals the given string, or null when none
     * does.
     */
    private fun textIn(view: View, text: String): TextView? = (view as? TextView)?.takeIf { it.text.toString() == text }
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { textIn(g.getChildAt(it), text) } }

    /**
     * Depth-first, the first ListView under the view, which is how the popup's menu list is found.
     */
    private fun listIn(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    /**
     * Reads the activity's private binding field by reflection, since nothing public exposes the
     * views.
     */
    private fun binding(planner: JourneyPlannerActivity): JourneyPlannerBinding =
        JourneyPlannerActivity::class.java.getDeclaredField("binding").apply { isAccessible = true }.get(planner) as JourneyPlannerBinding

    /**
     * Polls found until it gives a value, which is returned as non-null; the 20 s default allows
     * for the server's slower answers.
     */
    private fun <T> await(what: String, timeoutMillis: Long = 20_000, found: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            // a frame at a time: the layout pass a frame runs lifts the barrier that holds the
            // main looper's plain messages (results posted to the main thread, fragment commits)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // Returns the first non-null value; a null only means "not yet".
            found()?.let { return it }
            // Fails with an IllegalStateException naming what was awaited once the time is up.
            check(System.currentTimeMillis() < end) { "$what: not seen in $timeoutMillis ms" }
            // A real sleep, so the server's answers on background threads can arrive before the
            // next frame.
            Thread.sleep(20)
        }
    }

    companion object {
        /**
         * Each pair is the id the planner is given, then the name the search item shows.
         */
        private val VICTORIA = arrayOf("1000248", "Victoria")
        private val SHADWELL = arrayOf("1001256", "Shadwell")
        private val CANARY_WHARF = arrayOf("1001044", "Canary Wharf")
        private val KINGS_CROSS = arrayOf("1000129", "King's Cross St. Pancras")
        private val BOND_STREET = arrayOf("1000025", "Bond Street")
        private val TOTTENHAM_COURT_ROAD = arrayOf("1000235", "Tottenham Court Road")
        private val CHANCERY_LANE = arrayOf("1000042", "Chancery Lane")
        private val FINCHLEY_ROAD = arrayOf("1000083", "Finchley Road")
        private val ALDGATE = arrayOf("1000003", "Aldgate")
        /**
         * Here the first element is a "lat,lon" text rather than a stop id.
         */
        private val BRITISH_MUSEUM = arrayOf("51.5194,-0.127", "British Museum")
        private val TATE_MODERN = arrayOf("51.5076,-0.0994", "Tate Modern")
        private val MOORGATE = arrayOf("1000153", "Moorgate")

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once before all tests, so the server and any state set on it are shared
            // across the class.
            LocalServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Stopped after the last test of the class.
            LocalServer.stop()
        }
    }
}
