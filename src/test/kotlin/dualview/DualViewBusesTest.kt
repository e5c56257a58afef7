package dualview

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.arrivals.JourneySequenceAdapter
import app.res.ResourceIds
import app.syrario.SyraRioAdapter
import appcomponent.AppGraph
import arrivals.BusStopArrivalAdapter
import com.google.android.gms.maps.model.LatLng
import dualview.DualViewScreen.await
import dualview.DualViewScreen.oxfordCircus
import dualview.DualViewScreen.recyclers
import dualview.DualViewScreen.row
import dualview.DualViewScreen.kingsCross
import dualview.DualViewScreen.tap
import dualview.DualViewScreen.texts
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import res.StringRes
import stubs.host.DeviceLocation
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint
import uk.gov.valbelix.tflgo.utilities.application.TflGoApplicationBase
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusCaldeFenFragment
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopDualViewFragment
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopsMapActivity
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.DualViewBusesFragment
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.ViewState

/**
 * The dual bus view (map and sheet) as the map's buses card opens it with the dual view on: the
 * sheet lists the stops the map shows around the user, from the local server's stop points, and
 * a stop picked in the list opens its own sheet and draws its route on the map.
 */
@RunWith(RobolectricTestRunner::class)
class DualViewBusesTest {

    @Test
    fun sheetListsTheStopsInViewAroundTheUser() {
        val (screen, map) = DualViewScreen.open(oxfordCircus)

        val stops = stopsInSheet(screen)

        assertEquals(16f, map.camera.zoom)
        assertEquals(listOf("RA", "RB"), stops.stopPoints.map { it.letter.toString() }.sorted())
        stops.stopPoints.forEach { assertNotNull(screen.viewSlice.findItemForStop(it)) }
    }

    @Test
    fun pickedStopOpensItsSheetAndDrawsItsRoute() {
        val (screen, map) = DualViewScreen.open(oxfordCircus)
        // RA is the side where route 73 leaves for King's Cross.
        val picked = pick(screen, "RA")

        await("the stop's sheet") { sheet(screen) is BusStopDualViewFragment }
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("BUS_STOP_FRAGMENT${picked.naptan}"))
        // The picked stop leaves the clusters for a marker of its own.
        assertNull(screen.viewSlice.findItemForStop(picked))
        // Its one route, 73, is chosen for it and its path comes from the server onto the map.
        await("route 73 on the map") { map.polylines.isNotEmpty() }

        // Its arrivals come from the server; the first one picked opens that bus's route diagram
        // and draws that bus's path, from this stop to King's Cross, where route 73 ends.
        val arrivals = arrivalsOf(sheet(screen))
        await("the stop's arrivals") { arrivals.adapter!!.itemCount > 0 }
        assertTrue(texts(row(arrivals, 0)).contains("73"))
        val drawn = map.polylines.size
        assertTrue(tap(row(arrivals, 0)))
        await("the bus's path on the map") { map.polylines.size > drawn }
        val path = map.polylines.last().points
        assertEquals(LatLng(picked.latitude!!, picked.longitude!!), path.first())
        assertEquals(LatLng(51.53098, -0.1232), path.last())

        await("the route diagram") { sheet(screen) is BusCaldeFenFragment }
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("BUS_ROUTE_DIAGRAM_FRAGMENT73"))
        await("the stops of route 73") {
            val stops = recyclers(sheet(screen).requireView()).first { it.adapter is JourneySequenceAdapter }
            val shown = (0 until stops.adapter!!.itemCount).flatMap { texts(row(stops, it)) }
            shown.any { it.contains("Warren Street") } && shown.any { it.contains("King's Cross") }
        }
    }

    /** KA, at King's Cross, is where route 73 ends: no bus leaves from it. */
    @Test
    fun stopWhereTheRouteEndsShowsNoArrivals() {
        val (screen, _) = DualViewScreen.open(kingsCross)
        pick(screen, "KA")

        await("the stop's sheet") { sheet(screen) is BusStopDualViewFragment }
        val fragment = sheet(screen)
        val noArrivals = screen.getString(StringRes.bus_stop_compact)
        await("the no-arrivals label") { texts(fragment.requireView()).contains(noArrivals) }
        assertEquals(0, arrivalsOf(fragment).adapter!!.itemCount)
    }

    /**
     * On a small phone, the picked stop's sheet drawn frame by frame: its letter, name, route
     * chips and direction lie inside the window, above its arrivals.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun stopHeaderLiesAboveItsArrivals() {
        val (screen, _) = DualViewScreen.open(oxfordCircus)
        pick(screen, "RA")
        await("the stop's sheet") { sheet(screen) is BusStopDualViewFragment }
        val arrivals = arrivalsOf(sheet(screen))
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        await("the stop's arrivals drawn") { screen.window.decorView.draw(canvas); arrivals.childCount > 0 }

        val arrivalsTop = Rect().also { arrivals.getChildAt(0).getGlobalVisibleRect(it) }.top
        val window = Rect(0, 0, screen.window.decorView.width, screen.window.decorView.height)
        for (id in listOf(ResourceIds.mainTitleText, ResourceIds.mainSubtitleText, ResourceIds.mainSecondaryList, ResourceIds.mainFooterText)) {
            val header = sheet(screen).requireView().findViewById<View>(id)
            val shown = Rect()
            assertTrue("${header.resources.getResourceEntryName(id)} not whole in the window",
                header.getGlobalVisibleRect(shown) && shown.height() == header.height && window.contains(shown))
            assertTrue("${header.resources.getResourceEntryName(id)} lies on the arrivals", shown.bottom <= arrivalsTop)
        }
    }

    /** Turned while a stop's sheet is open, where the device is known, back comes to the list of stops. */
    @Test
    fun backAfterTheScreenIsTurnedComesToTheListOfStops() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        DeviceLocation.set(oxfordCircus.latitude, oxfordCircus.longitude)
        val controller = DualViewScreen.controller(oxfordCircus)
        val (screen, _) = DualViewScreen.shown(controller.get())
        pick(screen, "RA")
        await("the stop's sheet") { sheet(screen) is BusStopDualViewFragment }

        val saved = Bundle().also { controller.saveInstanceState(it).pause().stop().destroy() }
        val turned = Robolectric.buildActivity(BusStopsMapActivity::class.java, screen.intent).setup(saved).visible().get()
        await("the location") { turned.getActivityViewModel().locationUpdates.value?.location != null }
        turned.onBackPressedDispatcher.onBackPressed()
        await("the list again") { sheet(turned) is DualViewBusesFragment }
        assertTrue(sheet(turned).isResumed)
    }

    /** Turned while a stop's sheet is open, an arrival tapped still opens that bus's route diagram. */
    @Test
    fun arrivalTappedAfterTheScreenIsTurnedOpensItsRouteDiagram() {
        val controller = DualViewScreen.controller(oxfordCircus)
        val (screen, _) = DualViewScreen.shown(controller.get())
        pick(screen, "RA")
        await("the stop's sheet") { sheet(screen) is BusStopDualViewFragment }

        val saved = Bundle().also { controller.saveInstanceState(it).pause().stop().destroy() }
        val (turned, _) = DualViewScreen.shown(Robolectric.buildActivity(BusStopsMapActivity::class.java, screen.intent).setup(saved).visible().get())
        val arrivals = arrivalsOf(sheet(turned))
        await("the stop's arrivals") { arrivals.adapter!!.itemCount > 0 }
        assertTrue(tap(row(arrivals, 0)))
        await("the route diagram") { sheet(turned) is BusCaldeFenFragment }
    }

    /** The stop points set again, as the splash sets them, while the sheet lists the stops in view: they stay listed. */
    @Test
    fun stopsInViewStayListedWhenTheStopPointsAreSetAgain() {
        val (screen, _) = DualViewScreen.open(oxfordCircus)
        val stops = stopsInSheet(screen)

        val holder = ((ApplicationProvider.getApplicationContext<Application>() as TflGoApplicationBase).generatedComponent() as AppGraph).stopPointsHolder
        holder.setStopPoints(holder.stopPoints.value!!)
        await("the stops loaded again") { screen.getActivityViewModel().lineOverlays.value is ViewState.BusStopsLoaded }
        assertEquals(listOf("RA", "RB"), stops.stopPoints.map { it.letter.toString() }.sorted())
    }

    /** Turned while the sheet lists the stops in view, it lists them again. */
    @Test
    fun stopsInViewAreListedAgainAfterTheScreenIsTurned() {
        val controller = DualViewScreen.controller(oxfordCircus)
        val (screen, _) = DualViewScreen.shown(controller.get())
        stopsInSheet(screen)
        val saved = Bundle().also { controller.saveInstanceState(it).pause().stop().destroy() }
        val (turned, _) = DualViewScreen.shown(Robolectric.buildActivity(BusStopsMapActivity::class.java, screen.intent).setup(saved).visible().get())
        stopsInSheet(turned)
    }

    /** Taps the stop with [letter] in the sheet's list of stops in view. */
    private fun pick(screen: BusStopsMapActivity, letter: String): BusStopPoint {
        val stops = stopsInSheet(screen)
        val position = stops.stopPoints.indexOfFirst { it.letter == letter }
        assertTrue(tap(row(recyclers(sheet(screen).requireView()).first { it.adapter is SyraRioAdapter }, position)))
        return stops.stopPoints[position]
    }

    private fun arrivalsOf(sheet: Fragment): RecyclerView =
        recyclers(sheet.requireView()).first { it.adapter is BusStopArrivalAdapter }

    private fun sheet(screen: BusStopsMapActivity): Fragment =
        screen.supportFragmentManager.fragments.last { it.isAdded && it.id == app.res.ResourceIds.bottomSheetContainer }

    private fun stopsInSheet(screen: BusStopsMapActivity): SyraRioAdapter {
        val stops = recyclers(sheet(screen).requireView()).first { it.adapter is SyraRioAdapter }.adapter as SyraRioAdapter
        await("the stops in view") { stops.stopPoints.isNotEmpty() }
        return stops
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
