package busstops

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import bottomsheet.ActivityNavigator
import busstops.BusScreens.await
import com.google.android.gms.maps.model.LatLng
import location.LocationStatus
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.view.ui.stopview.map.StopStreetMapActivity
import uk.gov.valbelix.tflgo.view.ui.stopview.map.StopStreetMapViewModel

/**
 * The street map of a bus stop, opened with the extras the stop screen's map preview sends. The
 * map itself draws nothing here; without location permission the screen's location status says
 * the permission is missing, which is what its locate button and prompts act on.
 */
@RunWith(RobolectricTestRunner::class)
class StopStreetMapTest {

    @Test
    fun closedStopMapOpensAndKnowsLocationIsNotAllowed() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityNavigator.startStopStreetMap(
            host, LatLng(51.50778, -0.1275), host.findViewById<android.view.View>(android.R.id.content), "Trafalgar Square",
            true, "490000235TA", listOf(TransportMode.BUS),
        )
        val intent = shadowOf(host).nextStartedActivity

        val map = Robolectric.buildActivity(StopStreetMapActivity::class.java, intent).create().start().resume().get()

        val status = ViewModelProvider(map)[StopStreetMapViewModel::class.java].locationUpdates()
        await("the location status") { status.value?.status == LocationStatus.PermissionNotAccepted }
        assertFalse(map.isFinishing)
    }
}
