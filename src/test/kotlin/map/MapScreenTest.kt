package map

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.preferences.SharedPreferencesStorage
import app.res.ResIdsFour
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
import testsupport.DevToolApp
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusForESubActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapView
import uk.gov.valbelix.tflgo.view.ui.nearby.SyraRioActivity
import uk.gov.valbelix.tflgo.view.ui.search.SearchActivity
import java.time.Duration

/**
 * The map screen as the program opens it after onboarding: the map data comes from the local
 * server into the map view, the line status card gives the line status, and the home cards
 * (search, nearby stops, line status) open their screens.
 */
@RunWith(RobolectricTestRunner::class)
class MapScreenTest {

    private val application: android.app.Application
        get() = ApplicationProvider.getApplicationContext()

    @Before
    fun onboarded() {
        SharedPreferencesStorage(application).setPreference(PreferenceKey.ONBOARDING, true)
    }

    @Test
    fun mapDataLoadsIntoTheMapView() {
        val map = openMapWithData()

        val lines = field(map.binding.mapView, "lines") as List<*>
        val stopLayers = field(map.binding.mapView, "stopLayers") as List<*>
        assertTrue(field(map.binding.mapView, "initialized") as Boolean)
        assertTrue(lines.isNotEmpty())
        assertTrue(stopLayers.isNotEmpty())
    }

    @Test
    fun lineStatusCardOpensLineStatus() {
        val map = openMapWithData()

        clickCard(map, 2)

        val next = shadowOf(map).nextStartedActivity
        assertEquals(LineStatusForESubActivity::class.java.name, next.component?.className)
    }

    // No high alert is current on a normal run, so the card gives the line status: the data set's disrupted lines.
    @Test
    fun lineStatusCardShowsLineStatus() {
        val map = openMapWithData()
        val cards: RecyclerView = map.binding.cardNavigationRv
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // A change rebinds the card, so it is looked up afresh each time.
            cards.measure(0, 0)
            cards.layout(0, 0, 2000, 400)
            val title = cards.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(app.res.R.id.message_text).text.toString()
            if (title == application.getString(ResIdsFour.lineDisruptions)) break
            check(System.currentTimeMillis() < end) { "the line status card shows \"$title\"" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun busesCardOpensNearbyStops() {
        val map = openMapWithData()

        clickCard(map, 1)

        val next = shadowOf(map).nextStartedActivity
        assertEquals(SyraRioActivity::class.java.name, next.component?.className)
    }

    @Test
    fun searchCardOpensSearch() {
        val map = openMapWithData()

        clickCard(map, 0)

        val next = shadowOf(map).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component?.className)
    }

    @Test
    fun paymentsCardShowsWithPaymentsOnAndOpensPayments() {
        DevToolApp.install(application, """{"devtool_enabled": true, "payments": true}""")
        val map = openMapWithData()
        assertEquals(4, map.binding.cardNavigationRv.adapter!!.itemCount)

        map.binding.cardNavigationRv.scrollToPosition(3)
        clickCard(map, 3)

        val next = shadowOf(map).nextStartedActivity
        assertEquals(CardsActivity::class.java.name, next.component?.className)
    }

    /**
     * Opens the map and waits until the map data has reached the map view and the cards show.
     */
    private fun openMapWithData(timeoutMillis: Long = 15_000): MapActivity {
        val map = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (field(map.binding.mapView, "initialized") == true) {
                // the cards become tappable 500 ms after the first data
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
                return map
            }
            Thread.sleep(20)
        }
        throw AssertionError("no map data reached the map view in $timeoutMillis ms")
    }

    private fun clickCard(map: MapActivity, position: Int) {
        val cards: RecyclerView = map.binding.cardNavigationRv
        cards.measure(0, 0)
        cards.layout(0, 0, 2000, 400)
        val card = cards.findViewHolderForAdapterPosition(position)!!.itemView
        assertTrue(card.performClick())
        shadowOf(Looper.getMainLooper()).idle()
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
