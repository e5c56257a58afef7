package slices

import android.view.Menu
import android.view.View
import androidx.lifecycle.Lifecycle
import app.res.ResourceIds
import bottomsheet.LifecycleViewSlice
import com.google.android.material.navigation.NavigationView
import uk.gov.valbelix.tflgo.R

/**
 * The map screen's side drawer: the location settings entry and the usage data switch.
 */
class SearchBarSlice : LifecycleViewSlice() {

    interface Listener {
        fun onLocationSettingsClicked()

        fun onAnalyticsToggled()
    }

    private lateinit var navigationView: NavigationView
    private var listener: Listener? = null
    private var analyticsEnabled = false

    override fun attach(lifeCycle: Lifecycle, view: View) {
        super.attach(lifeCycle, view)
        navigationView = view.findViewById(ResourceIds.resIdUpperU4)
        val menu = navigationView.menu
        menu.add(Menu.NONE, ITEM_LOCATION_SETTINGS, Menu.NONE, R.string.map_drawer_location_settings)
        val usageData = menu.add(Menu.NONE, ITEM_USAGE_DATA, Menu.NONE, R.string.map_drawer_usage_data)
        usageData.isCheckable = true
        usageData.isChecked = analyticsEnabled
        navigationView.setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                ITEM_LOCATION_SETTINGS -> listener?.onLocationSettingsClicked()
                ITEM_USAGE_DATA -> {
                    // The switch flips first, so the listener reads the new value.
                    setAnalyticsEnabled(!analyticsEnabled)
                    listener?.onAnalyticsToggled()
                }
            }
            true
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        analyticsEnabled = enabled
        if (::navigationView.isInitialized) {
            navigationView.menu.findItem(ITEM_USAGE_DATA)?.isChecked = enabled
        }
    }

    fun isAnalyticsEnabled(): Boolean = analyticsEnabled

    /**
     * Keeps the drawer's content below the status bar.
     */
    fun setOffset(offset: Int) {
        navigationView.setPadding(
            navigationView.paddingLeft,
            offset,
            navigationView.paddingRight,
            navigationView.paddingBottom,
        )
    }

    companion object {
        private const val ITEM_LOCATION_SETTINGS = Menu.FIRST
        private const val ITEM_USAGE_DATA = Menu.FIRST + 1
    }
}
