/*
 * Holds the journey-planner options being edited. It also turns device location updates into the
 * start or destination point. Every change builds a new immutable copy in journeyOptions and then
 * publishes it through journeyOptionsLiveData. Preference changes are also written to persistent
 * storage. initialiseJourney or setJourneyOptions must run before anything else reads
 * journeyOptions. Location updates fill in the coordinates of whichever point is the user's
 * location. When that point has no name yet, a reverse-geocoding call later writes the name back.
 */
package uk.gov.valbelix.tflgo.view.ui.jp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import location.LocationStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.journey.CoordinateFormatter
import app.journey.LocationTracker
import app.journey.LocationUpdate
import journey.planning.JourneyPlannerOptions
import journey.planning.JourneyPoint
import journey.planning.JourneyTime
import journey.planning.PointType
import journey.planning.RelativeTime
import app.settings.PreferenceKey
import app.preferences.SharedPreferencesStorage
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference
import uk.gov.valbelix.tflgo.entities.journeys.RoutePreference
import uk.gov.valbelix.tflgo.model.ui.journey.JourneyTimeMode
import app.ui.BaseViewModel
import app.di.DateUtils
import java.util.Calendar

class JourneyPlannerOptionsViewModel(
    private val getLocationUpdatesUseCase: LocationTracker,
    private val persistentStorage: SharedPreferencesStorage
) : BaseViewModel() {

    /**
     * lateinit, so every getter and setter here throws until initialiseJourney or
     * setJourneyOptions has run.
     */
    private lateinit var journeyOptions: JourneyPlannerOptions
    /**
     * Cached so updateUserLocationNames can geocode the latest fix on request, not only from
     * onLocationUpdate.
     */
    private var lastLocationUpdate: LocationUpdate? = null
    private val journeyOptionsLiveData = MutableLiveData<JourneyPlannerOptions>()

    /**
     * With no time set, as in Now mode, the defaults are 0 days and -1 for the hour and the
     * minute.
     */
    fun getDaysOffset() = journeyOptions.time?.daysOffset ?: 0

    fun getHour() = journeyOptions.time?.hour ?: -1

    fun getMinute() = journeyOptions.time?.minute ?: -1

    val locationLiveData: LiveData<LocationUpdate>
        get() = getLocationUpdatesUseCase.status

    fun getJourneyOptionsLiveData():
        MutableLiveData<JourneyPlannerOptions> = journeyOptionsLiveData

    /**
     * Reads the PREV_ACCESS_PREFERENCE value, while initialiseJourney reads the current one.
     */
    val accessibilityPreference: AccessibilityPreference
        get() = persistentStorage.getPrevAccessPreference()

    /**
     * Only ACCESS_PREFERENCE is persisted here, so after resetAccessibilityPreference the earlier
     * choice stays readable through accessibilityPreference.
     */
    fun setAccessibilityPreference(accessibilityPreference: AccessibilityPreference) {
        journeyOptions = journeyOptions
                .copy(accessibilityOption = accessibilityPreference)
        publishJourneyOptions()
        persistentStorage.setPreference(
                PreferenceKey.ACCESS_PREFERENCE,
                journeyOptions.accessibilityOption)
    }

    fun resetAccessibilityPreference() {
        setAccessibilityPreference(AccessibilityPreference.NO_REQUIREMENTS)
    }

    /**
     * Example: daysOffset 1, hour 9, minute 30 gives DepartingAt with JourneyTime(date, 9, 30,
     * RelativeTime.fromOffset(1), 1).
     */
    fun setDepartureTime(
        date: String,
        daysOffset: Int,
        hour: Int,
        minute: Int
    ) {
        journeyOptions = journeyOptions.copy(
                timeMode = JourneyTimeMode.DepartingAt,
                time = JourneyTime(
                        date,
                        hour,
                        minute,
                        RelativeTime.fromOffset(daysOffset),
                        daysOffset)
        )
        publishJourneyOptions()
    }

    /**
     * Same as setDepartureTime, except that timeMode becomes ArrivingBy.
     */
    fun setArrivalTime(
        date: String,
        daysOffset: Int,
        hour: Int,
        minute: Int
    ) {
        journeyOptions = journeyOptions.copy(
                timeMode = JourneyTimeMode.ArrivingBy,
                time = JourneyTime(
                        date,
                        hour,
                        minute,
                        RelativeTime.fromOffset(daysOffset),
                        daysOffset)
        )
        publishJourneyOptions()
    }

    fun setDestination(destinationPoint: JourneyPoint) {
        //only search for the device location when the destination is the user's location
        journeyOptions = journeyOptions.copy(
                destination = destinationPoint,
                locationStatus = if (destinationPoint.type == PointType.UserLocation) {
                    LocationStatus.Searching
                } else {
                    null
                }
        )
        publishJourneyOptions()
    }

    fun initialiseJourney(
            startPoint: JourneyPoint?,
            destinationName: String,
            destinationCode: String,
            destinationSubtitle: String?,
            destinationRail: Boolean) {

        // A null start means the device location, with empty id, name and subtitle. The empty name
        // later makes onLocationUpdate start reverse geocoding.
        val userStartPoint = startPoint ?: JourneyPoint(PointType.UserLocation, "", "", "")
        // The rail flag wins first. Then a code that isCoordinateString accepts becomes Place, and
        // anything else is StopPoint.
        val destinationPoint = JourneyPoint(
                if (destinationRail) {
                    PointType.RailStopPoint
                } else if (CoordinateFormatter.isCoordinateString(destinationCode)) {
                    PointType.Place
                } else {
                    PointType.StopPoint
                },
                destinationCode,
                destinationName,
                destinationSubtitle ?: ""
        )
        // Mode, access and route preferences come from storage. The status is Searching if either
        // point is the user's location.
        journeyOptions = JourneyPlannerOptions(
                userStartPoint,
                destinationPoint,
                persistentStorage.getModePreference(),
                persistentStorage.getAccessPreference(),
                persistentStorage.getRoutePreference(),
                locationStatus = if (isUserLocationInvolved(userStartPoint, destinationPoint)) {
                    LocationStatus.Searching
                } else {
                    null
                }
        )
        publishJourneyOptions()
    }

    fun setPreferences(
            accessibilityPreference: AccessibilityPreference,
            modePreference: ModePreference,
            routePreference: RoutePreference
    ) {
        journeyOptions = journeyOptions.copy(
                modePreference = modePreference,
                accessibilityOption = accessibilityPreference,
                routePreference = routePreference
        )
        publishJourneyOptions()
        // Unlike setAccessibilityPreference, this writes both the current and previous access
        // keys, plus mode and route.
        persistentStorage.setPreference(
                PreferenceKey.ACCESS_PREFERENCE,
                journeyOptions.accessibilityOption
        )
        persistentStorage.setPreference(
                PreferenceKey.PREV_ACCESS_PREFERENCE,
                journeyOptions.accessibilityOption
        )
        persistentStorage.setPreference(
                PreferenceKey.MODE_PREFERENCE,
                journeyOptions.modePreference
        )
        persistentStorage.setPreference(
                PreferenceKey.ROUTE_PREFERENCE,
                journeyOptions.routePreference
        )
    }

    /**
     * Only the first matching branch runs, so when both points are the user's location only the
     * start is updated. Options are published with the new coordinates before any name lookup.
     */
    fun onLocationUpdate(locationUpdate: LocationUpdate) {
        lastLocationUpdate = locationUpdate
        when {
            //we are using the current user location as the start point
            journeyOptions.start.type == PointType.UserLocation -> {
                updateStartFromLocation(locationUpdate)
                publishJourneyOptions()
                // Geocoding runs only while the name is empty, so later updates keep the resolved
                // name and refresh only the id.
                if (journeyOptions.start.name.isEmpty()) {
                    updateUserLocationNames()
                }
            }
            //we are using the current user location as the destination point
            journeyOptions.destination.type == PointType.UserLocation -> {
                updateDestinationFromLocation(locationUpdate)
                publishJourneyOptions()
                if (journeyOptions.destination.name.isEmpty()) {
                    updateUserLocationNames()
                }
            }
            else -> {
                //irrelevant update
            }
        }
    }

    fun setStart(startPoint: JourneyPoint) {
        //only search for the device location when the start is the user's location
        journeyOptions = journeyOptions.copy(
                start = startPoint,
                locationStatus = if (startPoint.type == PointType.UserLocation) {
                    LocationStatus.Searching
                } else {
                    null
                }
        )
        publishJourneyOptions()
    }

    /**
     * Replaces only the id, with formatted coordinates or an empty string when the update has no
     * location. The name is left alone.
     */
    private fun updateDestinationFromLocation(locationUpdate: LocationUpdate) {
        journeyOptions = journeyOptions.copy(
                destination = journeyOptions.destination.copy(
                        id = formatLocation(locationUpdate)
                ),
                locationStatus = locationUpdate.status
        )
    }

    /**
     * Mirror of updateDestinationFromLocation for the start point.
     */
    private fun updateStartFromLocation(locationUpdate: LocationUpdate) {
        journeyOptions = journeyOptions.copy(
                start = journeyOptions.start.copy(
                        id = formatLocation(locationUpdate)
                ),
                locationStatus = locationUpdate.status
        )
    }

    fun setJourneyOptions(journeyOptions: JourneyPlannerOptions) {
        this.journeyOptions = journeyOptions
        publishJourneyOptions()
    }

    //false only when the start alone is the user's location
    fun isStartAllowed(): Boolean {
        return journeyOptions.destination.type == PointType.UserLocation ||
                journeyOptions.start.type != PointType.UserLocation
    }

    //false only when the destination alone is the user's location
    fun isDestinationAllowed(): Boolean {
        return journeyOptions.start.type == PointType.UserLocation ||
                journeyOptions.destination.type != PointType.UserLocation
    }

    fun restartLocationUpdates() {
        // Called with no thresholds, unlike startLocationUpdates in the map view model, so the
        // tracker's own defaults apply.
        getLocationUpdatesUseCase.startUpdates()
    }

    fun stopLocationUpdates() {
        getLocationUpdatesUseCase.stopUpdates()
    }

    fun swapStartAndDestination() {
        // locationStatus is kept, since swapping does not change whether a user-location point is
        // involved.
        journeyOptions = journeyOptions.copy(
                start = journeyOptions.destination,
                destination = journeyOptions.start
        )
        publishJourneyOptions()
    }

    fun resetPreferencesIfDefault(): Boolean {
        val accessibilityPreference = persistentStorage.getAccessPreference()
        // Reloads all three preferences from storage and publishes them whatever the result.
        journeyOptions = journeyOptions.copy(
            modePreference = persistentStorage.getModePreference(),
            accessibilityOption = accessibilityPreference,
            routePreference = persistentStorage.getRoutePreference()
        )
        publishJourneyOptions()
        // True only when mode, accessibility and route all equal the defaults: all user-selectable
        // modes, NO_REQUIREMENTS and LEAST_TIME.
        return journeyOptions.modePreference == ModePreference.allUserSelectableModes() &&
                journeyOptions.accessibilityOption == AccessibilityPreference.NO_REQUIREMENTS &&
                journeyOptions.routePreference == RoutePreference.LEAST_TIME
    }

    fun setNowTime() {
        // Clearing time makes getDaysOffset, getHour and getMinute return 0, -1 and -1.
        journeyOptions = journeyOptions.copy(timeMode = JourneyTimeMode.Now, time = null)
        publishJourneyOptions()
    }

    /**
     * Leaves Now mode for a departure today at the current hour and minute, which the time menu
     * can then move on.
     */
    fun setLaterTime() {
        // Calendar.getInstance uses the default time zone, so the hour and minute are local
        // wall-clock values.
        val now = Calendar.getInstance()
        setDepartureTime(DateUtils.getTodayDate(), 0, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
    }

    // False until the first options are published.
    fun hasUserLocation(): Boolean = journeyOptionsLiveData.value?.hasUserLocation() == true

    /**
     * Does nothing without a cached update or unless its status is Found. The start is checked
     * first and returns after its lookup, so one call never geocodes both points.
     */
    fun updateUserLocationNames() {
        lastLocationUpdate?.let {
            if (journeyOptions.start.type == PointType.UserLocation) {
                if (it.status == LocationStatus.Found) {
                    reverseGeocode(it, Consumer { name ->
                        applyStartSearchName(this@JourneyPlannerOptionsViewModel, name)
                    })
                    return
                }
            }
            if (journeyOptions.destination.type == PointType.UserLocation) {
                if (it.status == LocationStatus.Found) {
                    reverseGeocode(it, Consumer { name ->
                        applyDestinationSearchName(this@JourneyPlannerOptionsViewModel, name)
                    })
                }
            }
        }
    }

    private fun reverseGeocode(
            locationUpdate: LocationUpdate,
            successConsumer: Consumer<String>
    ) {
        // evaluateLocation runs on the io scheduler and the consumer runs on the main thread,
        // where publishJourneyOptions may set the LiveData value.
        subscribe(getLocationUpdatesUseCase.evaluateLocation(
                locationUpdate.status,
                locationUpdate.location!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(successConsumer))
    }

    /**
     * Gives an empty id when the update has no location.
     */
    private fun formatLocation(locationUpdate: LocationUpdate): String {
        val locality = locationUpdate.location
        return if (locality != null) {
            CoordinateFormatter.formatLocation(locality)
        } else {
            ""
        }
    }

    private fun isUserLocationInvolved(
            startPoint: JourneyPoint?,
            destinationPoint: JourneyPoint?
    ): Boolean {
        // True when either point is the user's location.
        return startPoint?.type == PointType.UserLocation ||
                destinationPoint?.type == PointType.UserLocation
    }

    /**
     * The single place options reach observers. It must run on the main thread because it sets
     * value directly.
     */
    private fun publishJourneyOptions() {
        journeyOptionsLiveData.value = journeyOptions
    }

    companion object {

        /**
         * These helpers reread journeyOptions when the lookup finishes. Edits made while geocoding
         * are therefore kept, and only the point's name changes.
         */
        private fun applyDestinationSearchName(
            journeyPlannerOptionsViewModel: JourneyPlannerOptionsViewModel,
            name: String
        ) {
            journeyPlannerOptionsViewModel.journeyOptions =
                    journeyPlannerOptionsViewModel.journeyOptions
                            .copy(destination = journeyPlannerOptionsViewModel
                                    .journeyOptions.destination
                                    .copy(name = name))
            journeyPlannerOptionsViewModel.publishJourneyOptions()
        }

        /**
         * Same as applyDestinationSearchName, for the start point.
         */
        private fun applyStartSearchName(
            journeyPlannerOptionsViewModel: JourneyPlannerOptionsViewModel,
            name: String
        ) {
            journeyPlannerOptionsViewModel.journeyOptions =
                    journeyPlannerOptionsViewModel.journeyOptions
                            .copy(start = journeyPlannerOptionsViewModel.journeyOptions.start.copy(
                                    name = name))
            journeyPlannerOptionsViewModel.publishJourneyOptions()
        }

    }

}
