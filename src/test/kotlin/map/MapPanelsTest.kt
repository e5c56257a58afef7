package map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.busyness.BusynessBottomSheetFragment
import app.linedetail.LineDetailFragment
import app.linedetail.LineDetailPanelFragment
import app.map.LineOverlay
import app.preferences.SharedPreferencesStorage
import app.res.ResourceIds
import app.settings.PreferenceKey
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapView
import uk.gov.valbelix.tflgo.view.ui.platformarrivals.InfrequentDeparturesActivity
import uk.gov.valbelix.tflgo.view.ui.platformarrivals.PlatformArrivalsActivity
import uk.gov.valbelix.tflgo.view.ui.stopview.JalteVioActivity
import uk.gov.valbelix.tflgo.view.ui.stopview.StopTopFragment
import uk.gov.valbelix.tflgo.view.ui.stopview.StopViewModel
import java.time.Duration
import kotlin.math.hypot

/**
 * The map's panel: tapping a station opens the stop sheet in R.id.f_panel, which reloads the
 * stop with its lines from the local server and opens a line's arrivals, and shows its arrivals
 * cards and, where the local server has crowding data, how busy it is; tapping a line opens
 * the line panel with the line's status from the local server. The closed panel lies out of view,
 * the open sheet below the cards, in the lower half of a 320 x 470 window. The settings drawer's
 * entries are named.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
class MapPanelsTest {

    private val application: android.app.Application
        get() = ApplicationProvider.getApplicationContext()

    @Before
    fun onboarded() {
        SharedPreferencesStorage(application).setPreference(PreferenceKey.ONBOARDING, true)
    }

    @Test
    fun tappingAStationShowsItsStopSheet() {
        val map = openMapWithData()
        val stop = map.mapViewModel.mapDataLiveData.value!!.stopPoints
            .first { it.boardable && it.lineIds.isNotEmpty() }

        listener(map).onStopPointSelected(stop, stop.stations.first().stationId)
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = panel(map) as StopTopFragment
        assertEquals(sheet.getStopPoint()!!.name, rows(sheet).first().text.toString())
    }

    /**
     * A finger on a station reaches the map past the closed panel, which lies out of view; the
     * station's sheet then rises on its own background to the lower half of the screen, below
     * the cards, its title and its first line's card with a live time inside the window.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTappedStationsSheetLiesBelowTheCards() {
        val map = openMapWithData()
        val sheet = map.findViewById<View>(R.id.f_panel)
        assertTrue(sheet.top >= map.binding.mapMotionLayout.height)

        val matrix = field(map.binding.mapView, "mapMatrix") as Matrix
        val (x, y) = map.mapViewModel.mapDataLiveData.value!!.stopPoints.filter { it.boardable && it.lineIds.isNotEmpty() }
            .map { floatArrayOf(it.stations.first().position.x, it.stations.first().position.y).also(matrix::mapPoints) }
            .first { (x, y) -> x in 20f..240f && y in 80f..280f }
        val time = SystemClock.uptimeMillis()
        map.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        map.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        val stopSheet = awaitPanel(map) { it is StopTopFragment && texts(it.view!!, R.id.arr1).any { t -> t.text.isNotBlank() } } as StopTopFragment
        drawFrames(map)

        assertNotNull(sheet.background)
        assertTrue(sheet.top >= map.binding.cardNavigationRv.children.maxOf { it.bottom })
        assertEquals(map.binding.mapMotionLayout.height, sheet.bottom)
        val liveTime = texts(stopSheet.view!!, R.id.arr1).first { it.text.matches(Regex("Due|\\d+ min")) }
        listOf(rows(stopSheet).first(), lineCards(stopSheet).first(), liveTime).forEach { assertTrue(it.text.toString(), inWindow(map, it)) }

        // Back closes the sheet, and locate me comes back.
        map.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        map.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        drawFrames(map)
        assertTrue(sheet.top >= map.binding.mapMotionLayout.height)
        assertEquals(View.VISIBLE, map.findViewById<View>(ResourceIds.fabLocation).visibility)
    }

    /** MotionLayout moves the panel as the window is drawn, frame by frame, while the clock advances. */
    private fun drawFrames(map: MapActivity) {
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            map.window.decorView.draw(canvas)
        }
    }

    private fun inWindow(map: MapActivity, view: View): Boolean {
        val (_, top) = IntArray(2).also(view::getLocationInWindow)
        return view.isShown && top >= 0 && top + view.height <= map.window.decorView.height
    }

    @Test
    fun theSettingsDrawersEntriesHaveWords() {
        val map = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        map.binding.drawerLayout.openDrawer(Gravity.END, false)
        shadowOf(Looper.getMainLooper()).idle()

        val entries = listOf(
            R.id.usageDataLabel, R.id.viewGuideBtn, R.id.emailUsBtn,
            R.id.privacyNoticeCL, R.id.accessibilityStatementCL, R.id.termsConditionsNoticeCL,
        ).map { map.findViewById<View>(it).let { entry -> (entry as? ViewGroup)?.getChildAt(0) ?: entry } as TextView }
        assertEquals(
            listOf("Share anonymous usage data", "View guide", "Email us", "Privacy notice", "Accessibility", "Terms and conditions"),
            entries.map { it.text.toString() }
        )
    }

    @Test
    fun aStationsLineOnTheStopSheetOpensItsDepartures() {
        val map = openMapWithData()
        val stop = map.mapViewModel.mapDataLiveData.value!!.stopPoints
            .first { it.boardable && it.lineIds.isNotEmpty() }

        listener(map).onStopPointSelected(stop, stop.stations.first().stationId)
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end &&
            ((panel(map) as? StopTopFragment)?.getStopPoint()?.lines.isNullOrEmpty())
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val sheet = panel(map) as StopTopFragment
        val line = sheet.getStopPoint()!!.lines.first()
        rows(sheet).first { it.text.toString() == (line.line?.name ?: line.lineId) }.performClick()

        assertTrue(line.isFrequentService)
        assertEquals(
            PlatformArrivalsActivity::class.java.name,
            shadowOf(map).nextStartedActivity.component!!.className
        )
    }

    /**
     * The map's hit test samples the drawn paths, which only native graphics measure. The line's
     * panel shows its name, status and the start of its reason inside the window, the reason
     * readable on its card; expanded over the screen, as a touch lifted on it expands it, it
     * still shows the name and the reason.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tappingALineShowsItsStatusFromTheServer() {
        val map = openMapWithData()

        tapLine(map, "central")
        val reason = "Minor delays due to an earlier signal failure at Holborn."
        // The reason and the status come from two loads of the line's status.
        val linePanel = awaitPanel(map) {
            it is LineDetailPanelFragment && text(it.view!!, reason) != null && it.view!!.findViewById<TextView>(ResourceIds.statusText).text.isNotEmpty()
        } as LineDetailPanelFragment
        drawFrames(map)

        val status = linePanel.view!!.findViewById<TextView>(ResourceIds.statusText)
        assertEquals("Minor Delays", status.text.toString())
        assertTrue(linePanel.childFragmentManager.findFragmentById(R.id.fragmentContainer) is LineDetailFragment)
        assertTrue(inWindow(map, status) && inWindow(map, linePanel.view!!.findViewById(ResourceIds.bodyText)))
        val reasonText = text(linePanel.view!!, reason)!!
        val (left, top) = IntArray(2).also(reasonText::getLocationInWindow)
        assertTrue(top >= 0 && top + reasonText.lineHeight <= map.window.decorView.height)

        // The card is the colour most of the reason's pixels have.
        val bitmap = Bitmap.createBitmap(map.window.decorView.width, map.window.decorView.height, Bitmap.Config.ARGB_8888)
        map.window.decorView.draw(Canvas(bitmap))
        val card = (top until minOf(top + reasonText.height, bitmap.height)).flatMap { y ->
            (left until left + reasonText.width).map { x -> bitmap.getPixel(x, y) }
        }.groupingBy { it }.eachCount().maxBy { it.value }.key
        assertTrue(ColorUtils.calculateContrast(reasonText.currentTextColor, card) >= 4.5)

        // A finger lifted on the open panel moves it to expanded.
        val (x, y) = IntArray(2).also(status::getLocationInWindow)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            map.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x + 10f, y + 5f, 0))
        }
        drawFrames(map)
        assertTrue(map.binding.mapMotionLayout.isExpandedState())
        assertTrue(inWindow(map, linePanel.view!!.findViewById(ResourceIds.bodyText)) && inWindow(map, reasonText))
    }

    /**
     * Fingers on a station's half sheet: a tap on a platform's row opens its arrivals, a tap on the
     * title opens the sheet over the whole screen, as a line's panel opens. There a line's row opens
     * the line's departures and a swipe scrolls the sheet; back brings the half sheet, then the map.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTapOnAStationsHalfSheetOpensItOverTheScreen() {
        val map = openMapWithData()
        val sheet = openStopSheet(map, "940GZZLUGPK") {
            texts(it.view!!, R.id.arrival_text).isNotEmpty() && rows(it).any { row -> row.text.toString() == "Victoria" } &&
                stopViewModel(map, it).disruptionViewLiveData().value != null
        }
        drawFrames(map)
        val motion = map.binding.mapMotionLayout
        assertTrue(motion.isPreviewState())
        touch(map, texts(sheet.view!!, R.id.arrival_text).first())
        assertEquals(PlatformArrivalsActivity::class.java.name, shadowOf(map).nextStartedActivity.component!!.className)
        assertTrue(motion.isPreviewState())

        touch(map, rows(sheet).first())
        assertTrue(motion.isExpandedState())
        assertEquals(Rect(0, 0, 320, 470), Rect().also(map.findViewById<View>(R.id.f_panel)::getGlobalVisibleRect))
        touch(map, rows(sheet).first { it.text.toString() == "Victoria" })
        assertEquals(PlatformArrivalsActivity::class.java.name, shadowOf(map).nextStartedActivity.component!!.className)
        touch(map, rows(sheet)[2], -150f)
        assertTrue(sheet.view!!.scrollY > 0)

        map.onBackPressed()
        drawFrames(map)
        assertTrue(motion.isPreviewState())
        map.onBackPressed()
        drawFrames(map)
        assertTrue(motion.isDefaultState())
    }

    /**
     * Turned to landscape, a line's panel opens over the screen and its close button closes it;
     * a station's sheet opens over the screen too, a swipe scrolls it and its Central row opens
     * the line's arrivals.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w470dp-h320dp-land-mdpi")
    fun inLandscapeTheOpenSheetAndLinePanelTakeFingers() {
        val map = openMapWithData()
        val motion = map.binding.mapMotionLayout
        listener(map).onLineSelected("district")
        val linePanel = awaitPanel(map) { it is LineDetailPanelFragment }!!
        drawFrames(map)
        assertTrue(motion.isExpandedState())
        touch(map, linePanel.view!!.findViewById(ResourceIds.appBarButton))
        assertTrue(motion.isDefaultState())

        // Its rows are built again as each load comes: here the last, the station's disruptions, has come.
        val sheet = openStopSheet(map, "940GZZLUBNK") {
            texts(it.view!!, R.id.arrival_text).isNotEmpty() && rows(it).any { row -> row.text.toString() == "Central" } &&
                stopViewModel(map, it).disruptionViewLiveData().value != null
        }
        drawFrames(map)
        assertTrue(motion.isExpandedState())
        // Its line rows lie below the window until a swipe scrolls them up.
        touch(map, lineCards(sheet).first(), -250f, hold = Duration.ofMillis(200))
        assertTrue(sheet.view!!.scrollY > 0)
        val central = rows(sheet).first { it.text.toString() == "Central" }
        assertTrue(inWindow(map, central))
        touch(map, central)
        assertEquals(PlatformArrivalsActivity::class.java.name, shadowOf(map).nextStartedActivity.component!!.className)
    }

    /** Bank's sheet, opened over the screen, still scrolls under a finger once the screen is recreated. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aStationsFullSheetScrollsAfterTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(MapActivity::class.java).setup()
        val map = openMapWithData(controller)
        val sheet = openStopSheet(map, "940GZZLUBNK") { texts(it.view!!, R.id.arrival_text).isNotEmpty() && rows(it).size > 2 }
        drawFrames(map)
        touch(map, rows(sheet).first())
        assertTrue(map.binding.mapMotionLayout.isExpandedState())

        val recreated = openMapWithData(controller.recreate())
        drawFrames(recreated)
        val restored = awaitPanel(recreated) {
            it is StopTopFragment && texts(it.view!!, R.id.arrival_text).isNotEmpty() && rows(it).size > 2
        } as StopTopFragment
        assertTrue(recreated.binding.mapMotionLayout.isExpandedState())
        touch(recreated, rows(restored)[1], -150f)
        assertTrue(restored.view!!.scrollY > 0)
    }

    /**
     * A finger down near the view's top left, moved by dy and lifted within 50 ms, or held still
     * there for hold before it lifts, through the window, a frame drawn after each event; then
     * the panel moves.
     */
    private fun touch(map: MapActivity, view: View, dy: Float = 0f, hold: Duration = Duration.ZERO) {
        val (x, y) = IntArray(2).also(view::getLocationInWindow).map { it + 25f }
        val time = SystemClock.uptimeMillis()
        val events = listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy / 2, MotionEvent.ACTION_MOVE to dy) +
            listOfNotNull((MotionEvent.ACTION_MOVE to dy).takeUnless { hold.isZero }, MotionEvent.ACTION_UP to dy)
        for ((index, event) in events.withIndex()) {
            val (action, moved) = event
            // A finger held still moves once more where it is, so that it lifts with no speed.
            if (index == 3) shadowOf(Looper.getMainLooper()).idleFor(hold)
            map.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y + moved, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            map.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        }
        drawFrames(map)
    }

    /** Hammersmith & City's panel: its white name and Line details, and More cut out of its white pill, read on its pink. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun hammersmithAndCitysPanelReads() {
        val map = openMapWithData()
        listener(map).onLineSelected("hammersmith-city")
        val linePanel = awaitPanel(map) { it is LineDetailPanelFragment && text(it.view!!, "Line details")?.isShown == true }!!
        drawFrames(map)

        val bitmap = Bitmap.createBitmap(map.window.decorView.width, map.window.decorView.height, Bitmap.Config.ARGB_8888)
        map.window.decorView.draw(Canvas(bitmap))
        val name = linePanel.view!!.findViewById<TextView>(ResourceIds.bodyText)
        assertEquals("Hammersmith & City", name.text.toString())
        for (view in listOf<View>(name, text(linePanel.view!!, "Line details")!!, linePanel.view!!.findViewById(ResourceIds.appBarButton))) {
            val box = Rect().also { assertTrue(view.getGlobalVisibleRect(it)) }
            val pixels = (box.top until box.bottom).flatMap { y -> (box.left until box.right).map { x -> bitmap.getPixel(x, y) } }
            // The text on the colour most of its pixels have; More is the pixel that stands out most.
            val background = pixels.groupingBy { it }.eachCount().maxBy { it.value }.key
            val contrast = ((view as? TextView)?.let { listOf(it.currentTextColor) } ?: pixels).maxOf { ColorUtils.calculateContrast(it, background) }
            assertTrue("$view reads at $contrast", contrast >= 4.5)
        }
    }


    @Test
    fun aStationsStopSheetShowsItsArrivalsAndBusyness() {
        val map = openMapWithData()
        val sheet = openStopSheet(map, "940GZZLUOXC") {
            texts(it.view!!, R.id.arr2).let { arrivals -> arrivals.isNotEmpty() && arrivals.none { a -> a.text.isBlank() } } &&
                busynessRow(it).visibility == View.VISIBLE
        }

        // One arrivals card per line, each platform with the live times of the local server's
        // arrivals: the next train, due or in minutes, then the ones after it. The Bakerloo line
        // starts here, so its northbound platform (6) has no trains.
        assertEquals(listOf("Bakerloo", "Central", "Victoria"), lineCards(sheet).map { it.text.toString() })
        val platforms = texts(sheet.view!!, R.id.arrival_text).map { it.text.toString() }
        val arrivals = platforms.zip(texts(sheet.view!!, R.id.arr1).zip(texts(sheet.view!!, R.id.arr2))).toMap()
        assertEquals(6, arrivals.size)
        assertEquals(listOf("", "No service"), arrivals.getValue("Platform 6").toList().map { it.text.toString() })
        assertTrue(arrivals.filterKeys { it != "Platform 6" }.values.all { (next, then) ->
            next.isShown && next.text.matches(Regex("Due|\\d+ min")) && then.text.startsWith("then ")
        })
        // An undisrupted platform's times read on their row.
        val (next, _) = arrivals.getValue("Platform 5")
        val row = next.parent.parent as View
        assertTrue(ColorUtils.calculateContrast(next.currentTextColor, (row.background as ColorDrawable).color) >= 4.5)

        // The busyness sheet's indicator pulses for ever: its transaction is run, not the looper.
        busynessRow(sheet).performClick()
        sheet.childFragmentManager.executePendingTransactions()
        val busyness = sheet.childFragmentManager.findFragmentByTag("BUSYNESS") as BusynessBottomSheetFragment
        assertTrue(busyness.dialog!!.isShowing)
    }

    @Test
    fun aStationWithoutCrowdingDataShowsNoBusyness() {
        val map = openMapWithData()
        val sheet = openStopSheet(map, "940GZZLUSJP") {
            lineCards(it).isNotEmpty() && stopViewModel(map, it).dailyCrowdingLiveData().value != null
        }

        assertEquals(emptyList<Any>(), stopViewModel(map, sheet).dailyCrowdingLiveData().value)
        assertEquals(View.GONE, busynessRow(sheet).visibility)
    }

    /**
     * Touches the map view, as a finger does, on a point of the line's drawn path that lies on
     * screen, away from every station and every other line.
     */
    private fun tapLine(map: MapActivity, lineId: String) {
        val view = map.binding.mapView
        val metrics = map.resources.displayMetrics
        view.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val matrix = field(view, "mapMatrix") as Matrix
        fun onScreen(points: List<PointF>) = points.map {
            floatArrayOf(it.x, it.y).also { p -> matrix.mapPoints(p) }.let { (x, y) -> PointF(x, y) }
        }
        @Suppress("UNCHECKED_CAST")
        val lines = field(view, "lines") as List<LineOverlay>
        val stations = onScreen(map.mapViewModel.mapDataLiveData.value!!.stopPoints.flatMap { it.stations }.map { it.position })
        val others = onScreen(lines.filter { it.rawLine.apiId != lineId }.flatMap { it.lineSegments }.flatMap { along(it.path) })
        val point = onScreen(lines.first { it.rawLine.apiId == lineId }.lineSegments.flatMap { it.sample() }).first { p ->
            p.x in 0f..view.width.toFloat() && p.y in 0f..view.height.toFloat() &&
                stations.none { hypot(it.x - p.x, it.y - p.y) < 40 } && others.none { hypot(it.x - p.x, it.y - p.y) < 20 }
        }

        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x + 1, point.y + 1, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x + 1, point.y + 1, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Points every 2 px along a path. */
    private fun along(path: Path): List<PointF> {
        val measure = PathMeasure(path, false)
        return (0..(measure.length / 2).toInt()).map { i ->
            FloatArray(2).also { measure.getPosTan(i * 2f, it, null) }.let { (x, y) -> PointF(x, y) }
        }
    }

    @Test
    fun aStationsStopSheetNamesItsLinesAndStepFreeRows() {
        val map = openMapWithData()
        val sheet = openStopSheet(map, "940GZZLUOXC") {
            it.getStopPoint()!!.lines.let { lines -> lines.isNotEmpty() && lines.all { line -> line.line != null } }
        }

        // The lines are named from the arrivals state, and each step-free row names its line.
        val stop = sheet.getStopPoint()!!
        val names = stop.lines.map { it.line!!.name }
        assertEquals(listOf("Bakerloo", "Central", "Victoria"), names.sorted())
        val stepFree = stop.lines.flatMap { line ->
            line.platforms.map { sheet.getString(R.string.map4_stop_step_free, line.line!!.name, it.name) }
        }
        assertEquals(listOf(stop.name) + names + stepFree, rows(sheet).map { it.text.toString() })
    }

    @Test
    fun aStationsStopSheetShowsItsPlannedWork() {
        val map = openMapWithData()
        val notice = "Planned engineering work: no Metropolitan line trains call at Baker Street this weekend."
        val sheet = openStopSheet(map, "940GZZLUBST") { rows(it).any { row -> row.text.toString() == notice } }

        rows(sheet).first { it.text.toString() == notice }.performClick()
        assertEquals(JalteVioActivity::class.java.name, shadowOf(map).nextStartedActivity.component!!.className)
    }

    // Thameslink is a timetabled service: its National Rail card lists departures above the line's
    // row (item_stop_point_line), and its line row opens the line's timetabled departures.
    @Test
    fun farringdonsThameslinkShowsItsDepartures() {
        val map = openMapWithData()
        // The departures and the stop's lines, its rows, come from two loads.
        val sheet = openStopSheet(map, "940GZZLUFCN") {
            texts(it.view!!, R.id.text_view).isNotEmpty() && rows(it).any { row -> row.text.toString() == "Thameslink" }
        }

        assertTrue(lineCards(sheet).any { it.text.toString() == "National Rail" })
        rows(sheet).first { it.text.toString() == "Thameslink" }.performClick()
        assertEquals(
            InfrequentDeparturesActivity::class.java.name,
            shadowOf(map).nextStartedActivity.component!!.className
        )
    }

    private fun openStopSheet(map: MapActivity, stopId: String, ready: (StopTopFragment) -> Boolean): StopTopFragment {
        val stop = map.mapViewModel.mapDataLiveData.value!!.stopPoints.first { it.stopPointId == stopId }
        listener(map).onStopPointSelected(stop, stop.stations.first().stationId)
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && (panel(map) as? StopTopFragment)?.let(ready) != true) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return panel(map) as StopTopFragment
    }

    private fun stopViewModel(map: MapActivity, sheet: StopTopFragment): StopViewModel =
        ViewModelProvider(sheet, map.defaultViewModelProviderFactory)[StopViewModel::class.java]

    private fun lineCards(sheet: StopTopFragment): List<TextView> = texts(sheet.view!!, R.id.text_line_name)

    private fun busynessRow(sheet: StopTopFragment): TextView =
        ((sheet.view as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1) as TextView

    private fun texts(view: View, id: Int): List<TextView> =
        if (view is ViewGroup) view.children.flatMap { texts(it, id) }.toList()
        else listOfNotNull((view as? TextView)?.takeIf { it.id == id })

    private fun panel(map: MapActivity): Fragment? =
        map.supportFragmentManager.findFragmentById(R.id.f_panel)

    /** The clock advances as it waits, so that a tap on the map is told from a double tap. */
    private fun awaitPanel(map: MapActivity, ready: (Fragment) -> Boolean): Fragment? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && panel(map)?.takeIf { it.view != null }?.let(ready) != true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return panel(map)
    }

    private fun text(view: View, text: String): TextView? =
        if (view is ViewGroup) view.children.firstNotNullOfOrNull { text(it, text) }
        else (view as? TextView)?.takeIf { it.text.toString() == text }

    private fun rows(sheet: StopTopFragment): List<TextView> =
        (((sheet.view as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup)
            .children.filterIsInstance<TextView>().toList()

    private fun listener(map: MapActivity): MapView.Listener =
        field(map.binding.mapView, "listener") as MapView.Listener

    private fun openMapWithData(
        controller: ActivityController<MapActivity> = Robolectric.buildActivity(MapActivity::class.java).setup(),
        timeoutMillis: Long = 15_000,
    ): MapActivity {
        val map = controller.get()
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (field(map.binding.mapView, "initialized") == true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
                return map
            }
            Thread.sleep(20)
        }
        throw AssertionError("no map data reached the map view in $timeoutMillis ms")
    }

    private fun field(view: MapView, name: String): Any? =
        MapView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(view)

    @After
    fun clearPreferences() {
        application.getSharedPreferences("Shared_prefs", Context.MODE_PRIVATE).edit().clear().commit()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            LocalServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            LocalServer.stop()
        }
    }
}
