package busstops

import android.Manifest
import android.app.Activity
import android.app.Application
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.res.ResIdsFour
import app.res.ResourceIds
import bottomsheet.ActivityNavigator
import busstops.BusScreens.await
import busstops.BusScreens.rows
import busstops.BusScreens.texts
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.DeviceLocation
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.view.ui.nearby.ArrivalsState
import uk.gov.valbelix.tflgo.view.ui.nearby.NearbyStreetMapActivity
import uk.gov.valbelix.tflgo.view.ui.nearby.SyraRioActivity
import uk.gov.valbelix.tflgo.view.ui.nearby.SyraRioViewModel

/**
 * The nearby bus stops screen the map's buses card opens: without location permission it asks
 * for it; with a location it lists the stops around it from the local server with their
 * arrivals, and its map preview opens the street map of those stops.
 */
@RunWith(RobolectricTestRunner::class)
class NearbyStopsTest {

    private val application: Application get() = ApplicationProvider.getApplicationContext()

    private fun openNearby(): SyraRioActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityNavigator.startSyraRio(host, host.findViewById<View>(android.R.id.content))
        val intent = shadowOf(host).nextStartedActivity
        // Not made visible: without a window the list's loading spinners (Compose, animated for
        // ever) never compose, so the main looper can go idle; the rows are measured by hand.
        return Robolectric.buildActivity(SyraRioActivity::class.java, intent).create().start().resume().get()
    }

    @Test
    fun withoutLocationPermissionTheScreenAsksForIt() {
        val nearby = openNearby()
        val title = nearby.findViewById<TextView>(ResourceIds.resIdLowerM5)
        await("the location-off text") { title.text.toString() == nearby.getString(ResIdsFour.locationOffTitle) }

        nearby.findViewById<View>(ResourceIds.header_first_text).performClick()

        val asked = shadowOf(nearby).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    @Test
    fun stopsAroundTheUserShowArrivalsAndOpenTheStreetMap() {
        shadowOf(application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        // The device stands beside Oxford Circus; the app's location tracker gets the fix.
        DeviceLocation.set(51.5156, -0.1404)
        val nearby = openNearby()
        val viewModel = ViewModelProvider(nearby)[SyraRioViewModel::class.java]
        // Until the first arrivals come in, each row shows the spinner.
        await("the first arrivals") { viewModel.arrivalsState.value is ArrivalsState.Loaded }

        val list = nearby.findViewById<RecyclerView>(ResourceIds.resIdLowerL5)
        await("Oxford Circus with route 73") {
            val shown = rows(list).flatMap(::texts)
            shown.contains("Oxford Circus Station") && shown.contains("73")
        }

        nearby.findViewById<View>(ResourceIds.resIdUpperM2).performClick()
        val next = shadowOf(nearby).nextStartedActivity
        assertEquals(NearbyStreetMapActivity::class.java.name, next.component?.className)
        Robolectric.buildActivity(NearbyStreetMapActivity::class.java, next).create().start().resume()
    }

    /**
     * With no location known yet, the street map still shows the preview of the stop the user
     * had picked when it comes back: its name, without a distance.
     */
    @Test
    fun streetMapWithoutALocationShowsThePickedStopsPreview() {
        val stop = BusScreens.stop("490000235YA", "Tottenham Court Road Station", listOf("73", "24"), 51.51608, -0.1303)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityNavigator.startNearbyStreetMap(host, arrayListOf(stop), null, host.findViewById(android.R.id.content))
        val picked = Bundle().apply { putSerializable("SELECTED_STOP", stop) }
        val map = Robolectric.buildActivity(NearbyStreetMapActivity::class.java, shadowOf(host).nextStartedActivity)
            .create(picked).start().restoreInstanceState(picked).postCreate(picked).resume().get()

        val preview = map.previewViewSlice.binding
        await("the stop's preview") { preview.stopNameText!!.text.toString() == stop.name }
        assertEquals(View.GONE, preview.distanceText.visibility)
    }

    /** With location on but not permitted, the street map's locate action asks for the permission. */
    @Test
    fun streetMapLocateWithLocationOnButNotPermittedAsksForThePermission() {
        shadowOf(application.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val stop = BusScreens.stop("490000235YA", "Tottenham Court Road Station", listOf("73", "24"), 51.51608, -0.1303)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityNavigator.startNearbyStreetMap(host, arrayListOf(stop), null, host.findViewById(android.R.id.content))
        val map = Robolectric.buildActivity(NearbyStreetMapActivity::class.java, shadowOf(host).nextStartedActivity).create().start().resume().get()

        map.viewSlice.listener.onCameraIdle()

        assertTrue(shadowOf(map).lastRequestedPermission?.requestedPermissions?.any { it.contains("LOCATION") } == true)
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
