package map

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.linedetail.LineDetailFragment
import app.linedetail.LineDetailFragment2
import app.preferences.SharedPreferencesStorage
import app.res.ResourceIds
import app.settings.PreferenceKey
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
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapView
import uk.gov.valbelix.tflgo.view.ui.platformarrivals.PlatformArrivalsActivity
import uk.gov.valbelix.tflgo.view.ui.stopview.StopTopFragment
import java.time.Duration

/**
 * The map's panel: tapping a station opens the stop sheet in R.id.f_panel, which reloads the
 * stop with its lines from the local server and opens a line's arrivals; tapping a line opens
 * the line panel with the line's status from the local server.
 */
@RunWith(RobolectricTestRunner::class)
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

    @Test
    fun tappingALineShowsItsStatusFromTheServer() {
        val map = openMapWithData()

        listener(map).onLineSelected("central")
        val end = System.currentTimeMillis() + 10_000
        var status = ""
        while (System.currentTimeMillis() < end && status != "Minor Delays") {
            shadowOf(Looper.getMainLooper()).idle()
            status = (panel(map) as? LineDetailFragment2)?.view
                ?.findViewById<TextView>(ResourceIds.statusText)?.text?.toString() ?: ""
            Thread.sleep(20)
        }

        val linePanel = panel(map) as LineDetailFragment2
        assertEquals("Minor Delays", status)
        assertTrue(linePanel.childFragmentManager.findFragmentById(R.id.fragmentContainer) is LineDetailFragment)
    }

    private fun panel(map: MapActivity): Fragment? =
        map.supportFragmentManager.findFragmentById(R.id.f_panel)

    private fun rows(sheet: StopTopFragment): List<TextView> =
        ((sheet.view as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup)
            .children.filterIsInstance<TextView>().toList()

    private fun listener(map: MapActivity): MapView.Listener =
        field(map.binding.mapView, "listener") as MapView.Listener

    private fun openMapWithData(timeoutMillis: Long = 15_000): MapActivity {
        val map = Robolectric.buildActivity(MapActivity::class.java).setup().get()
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
