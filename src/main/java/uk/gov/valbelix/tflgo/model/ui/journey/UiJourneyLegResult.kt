/*
 * Holds one leg of a journey result for display, with predicates on its transport mode, text for
 * its departure and arrival times, and hand-written Parcelable support. The private Parcel
 * constructor must read values in exactly the order writeToParcel writes them. Nullable parts are
 * preceded by a 0/1 flag, and lists by their size. equals and hashCode cover every constructor
 * property, including the four mutable vars.
 */
package uk.gov.valbelix.tflgo.model.ui.journey

import android.os.Parcel
import android.os.Parcelable
import app.ui.formatTime
import java.util.Date
import kotlinx.parcelize.parcelableCreator
import app.linestatus.colors.isSlLine
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia

/**
 * currentQuadaTiaInfo, nextQuadaTiaInfo, path and instruction are var, so changing them after
 * construction also changes equals and hashCode results.
 */
data class UiJourneyLegResult(
    val mode: TransportMode,
    val name: String,
    val duration: Int,
    val departureTime: Date?,
    val arrivalTime: Date?,
    val departurePoint: StopPoint?,
    val arrivalPoint: StopPoint?,
    val journeyLegStops: List<StopPoint>,
    val noOfStops: Int,
    val routeOptions: List<UiRouteOption>?,
    val distance: Int,
    val motType: String,
    val disruptions: List<UiDisruptionItem>,
    val network: String,
    var currentQuadaTiaInfo: LiveQuadaTia = LiveQuadaTia.Unknown,
    var nextQuadaTiaInfo : LiveQuadaTia = LiveQuadaTia.Unknown,
    var path: UiJourneyLegPath?,
    var instruction: UiJourneyInstruction?,
) : Parcelable {

    // A bus leg counts as Superloop only when every route option is a Superloop line
    fun isSuperloop(): Boolean {
        // A null routeOptions gives false. An option whose lineIdentifier or id is null also fails
        // the check. An empty list passes, because all on an empty list is true.
        return isBus() && routeOptions?.all {
            it.lineIdentifier?.id?.isSlLine() == true
        } ?: false
    }

    fun isTflNetwork(): Boolean {
        // The match ignores case, so "TfL" and "TFL" both count.
        return network.equals("tfl", ignoreCase = true)
    }

    fun isTube(): Boolean {
        return mode == TransportMode.TUBE
    }

    fun isBus(): Boolean {
        return mode == TransportMode.BUS
    }

    fun isCycling(): Boolean {
        return mode == TransportMode.CYCLE
    }

    fun isWalking(): Boolean {
        return mode == TransportMode.WALKING
    }

    // motType "99" marks a walk inside a station
    fun isWalkingWithinStation(): Boolean {
        // motType is compared as an exact string, so " 99" or "099" does not match.
        return isWalking() && (motType == "99")
    }

    fun getArrivalTimeText(): String {
        // A null arrivalTime yields an empty string instead of null.
        return arrivalTime?.formatTime().orEmpty()
    }

    fun getDepartureTimeText(): String {
        return departureTime?.formatTime().orEmpty()
    }

    /**
     * Enum fields are rebuilt with valueOf, which throws IllegalArgumentException for an unknown
     * name. Each readString()!! throws if a null string was stored.
     */
    private constructor(parcel: Parcel) : this(
        mode = TransportMode.valueOf(parcel.readString()!!),
        name = parcel.readString()!!,
        duration = parcel.readInt(),
        departureTime = parcel.readSerializable() as Date?,
        arrivalTime = parcel.readSerializable() as Date?,
        departurePoint = parcel.readSerializable() as StopPoint?,
        arrivalPoint = parcel.readSerializable() as StopPoint?,
        journeyLegStops = List(parcel.readInt()) { parcel.readSerializable() as StopPoint },
        noOfStops = parcel.readInt(),
        routeOptions = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
            // This is reached only after the 1 flag and the size have been read, so each option's
            // data follows directly in the parcel.
            parcelableCreator<UiRouteOption>().createFromParcel(parcel)
        },
        distance = parcel.readInt(),
        motType = parcel.readString()!!,
        disruptions = List(parcel.readInt()) { UiDisruptionItem.CREATOR.createFromParcel(parcel) },
        network = parcel.readString()!!,
        currentQuadaTiaInfo = LiveQuadaTia.valueOf(parcel.readString()!!),
        nextQuadaTiaInfo = LiveQuadaTia.valueOf(parcel.readString()!!),
        path = parcel.run { UiJourneyLegPath.CREATOR.takeIf { readInt() != 0 }?.createFromParcel(this) },
        instruction = parcel.run { UiJourneyInstruction.CREATOR.takeIf { readInt() != 0 }?.createFromParcel(this) }
    )

    /**
     * run returns its last expression, so the trailing Unit keeps the return type Unit. Reordering
     * any write here without matching the constructor misreads every field after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(mode.name)
        writeString(name)
        writeInt(duration)
        writeSerializable(departureTime)
        writeSerializable(arrivalTime)
        writeSerializable(departurePoint)
        writeSerializable(arrivalPoint)
        writeInt(journeyLegStops.size)
        journeyLegStops.forEach { writeSerializable(it) }
        writeInt(noOfStops)
        // The flag lets a null list and an empty list be told apart. Null writes [0], while an
        // empty list writes [1, 0].
        if (routeOptions == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(routeOptions.size)
            routeOptions.forEach { it.writeToParcel(this, flags) }
        }
        writeInt(distance)
        writeString(motType)
        writeInt(disruptions.size)
        disruptions.forEach { it.writeToParcel(this, flags) }
        writeString(network)
        writeString(currentQuadaTiaInfo.name)
        writeString(nextQuadaTiaInfo.name)
        if (path == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The safe call is needed because path is a var, so the earlier null check does not
            // smart-cast it.
            path?.writeToParcel(this, flags)
        }
        if (instruction == null) {
            writeInt(0)
        } else {
            writeInt(1)
            instruction?.writeToParcel(this, flags)
        }

        Unit
    }

    override fun describeContents(): Int = 0

    /**
     * All 18 properties are compared in declaration order, and the method returns false at the
     * first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UiJourneyLegResult) return false
        if (mode != other.mode) return false
        if (name != other.name) return false
        if (duration != other.duration) return false
        if (departureTime != other.departureTime) return false
        if (arrivalTime != other.arrivalTime) return false
        if (departurePoint != other.departurePoint) return false
        if (arrivalPoint != other.arrivalPoint) return false
        if (journeyLegStops != other.journeyLegStops) return false
        if (noOfStops != other.noOfStops) return false
        if (routeOptions != other.routeOptions) return false
        if (distance != other.distance) return false
        if (motType != other.motType) return false
        if (disruptions != other.disruptions) return false
        if (network != other.network) return false
        if (currentQuadaTiaInfo != other.currentQuadaTiaInfo) return false
        if (nextQuadaTiaInfo != other.nextQuadaTiaInfo) return false
        if (path != other.path) return false
        if (instruction != other.instruction) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next property's hash, in the same order equals
        // uses. Null values add 0.
        var result = mode.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (departureTime?.hashCode() ?: 0)
        result = 31 * result + (arrivalTime?.hashCode() ?: 0)
        result = 31 * result + (departurePoint?.hashCode() ?: 0)
        result = 31 * result + (arrivalPoint?.hashCode() ?: 0)
        result = 31 * result + journeyLegStops.hashCode()
        result = 31 * result + noOfStops.hashCode()
        result = 31 * result + (routeOptions?.hashCode() ?: 0)
        result = 31 * result + distance.hashCode()
        result = 31 * result + motType.hashCode()
        result = 31 * result + disruptions.hashCode()
        result = 31 * result + network.hashCode()
        result = 31 * result + currentQuadaTiaInfo.hashCode()
        result = 31 * result + nextQuadaTiaInfo.hashCode()
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (instruction?.hashCode() ?: 0)
        return result
    }

    /**
     * The companion object is named CREATOR so that Android can find it as the Parcelable.Creator.
     * newArray returns an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<UiJourneyLegResult> {
        override fun createFromParcel(parcel: Parcel): UiJourneyLegResult {
            return UiJourneyLegResult(parcel)
        }

        override fun newArray(size: Int): Array<UiJourneyLegResult?> {
            return arrayOfNulls(size)
        }
    }

}
