/*
 * Sets the map drawer's frame layout background colour and switches the activity's status bar to
 * light or dark styling to match it.
 */
package map.ui

import app.ui.binding.MapDrawerBinding
import app.core.StatusBarHelper
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity

class MapViewController(
    private val activity: MapActivity,
    private val mapBinding: MapDrawerBinding
) {

    fun setBackground(color: Int, isLightStatus: Boolean) {
        StatusBarHelper.setLightStatusBar(activity, isLightStatus)
        mapBinding.frameLayout.apply {
            setBackgroundColor(color)
        }
    }
}
