/*
 * Holds the inputs of a journey plan request (end points, mode, accessibility and route
 * preferences, time mode, and an optional time and location status) and lets it pass through
 * Android Parcels. writeToParcel and the nested creator must handle fields in the same order.
 * Enums are stored by name and restored with valueOf, and the nullable location status is preceded
 * by a 0/1 presence flag.
 */
package journey.planning

import android.os.Parcel
import android.os.Parcelable
import location.LocationStatus
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference
import uk.gov.valbelix.tflgo.entities.journeys.RoutePreference
import uk.gov.valbelix.tflgo.model.ui.journey.JourneyTimeMode

data class JourneyPlannerOptions(
    val start: JourneyPoint,
    val destination: JourneyPoint,
    val modePreference: ModePreference,
    val accessibilityOption: AccessibilityPreference,
    val routePreference: RoutePreference,
    val timeMode: JourneyTimeMode = JourneyTimeMode.Now,
    val time: JourneyTime? = null,
    val locationStatus: LocationStatus? = null
) : Parcelable {

    class JourneyPlannerOptionsCreator : Parcelable.Creator<JourneyPlannerOptions> {
        /**
         * Reads fields back in exactly the order writeToParcel wrote them. A null enum name fails
         * at the !!, and a name that matches no constant makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel) =
            JourneyPlannerOptions(
                start = parcel.readSerializable() as JourneyPoint,
                destination = parcel.readSerializable() as JourneyPoint,
                modePreference = parcel.readSerializable() as ModePreference,
                accessibilityOption = AccessibilityPreference.valueOf(parcel.readString()!!),
                routePreference = RoutePreference.valueOf(parcel.readString()!!),
                timeMode = JourneyTimeMode.valueOf(parcel.readString()!!),
                time = parcel.readSerializable() as JourneyTime?,
                locationStatus =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        LocationStatus.valueOf(parcel.readString()!!)
                    }
            )

        override fun newArray(size: Int): Array<JourneyPlannerOptions?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * True when either end point is the user's current location.
     */
    fun hasUserLocation(): Boolean =
        start.type == PointType.UserLocation || destination.type == PointType.UserLocation

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeSerializable(start)
            writeSerializable(destination)
            writeSerializable(modePreference)
            writeString(accessibilityOption.name)
            writeString(routePreference.name)
            writeString(timeMode.name)
            writeSerializable(time)
            // Writes 0 with no name for a null status, or 1 followed by the enum name, which is
            // the flag the creator checks before reading.
            if (locationStatus == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(locationStatus.name)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JourneyPlannerOptions> = JourneyPlannerOptionsCreator()
    }
}
