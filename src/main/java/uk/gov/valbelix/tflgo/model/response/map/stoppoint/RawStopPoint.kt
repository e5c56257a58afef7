package uk.gov.valbelix.tflgo.model.response.map.stoppoint

import com.google.gson.annotations.SerializedName
import uk.gov.valbelix.tflgo.entities.ChildStopPoint
import uk.gov.valbelix.tflgo.model.enums.StopPointType

/**
 * Stop point as parsed by Gson. dumbbells has no SerializedName, so it binds to the JSON key
 * "dumbbells". icsCode is worked out on each read: an empty mIcsCode gives -1, "1000123" gives
 * 1000123, and non-numeric text throws NumberFormatException.
 */
data class RawStopPoint(
    @SerializedName("stopPointId")
    val stopPointId: String,
    @SerializedName("parentNaptanCode")
    val parentNaptanCode: String?,
    @SerializedName("childStopPoints")
    val childStopPoints: List<ChildStopPoint>?,
    /**
     * Name of the stop point
     */
    @SerializedName("commonName")
    val commonName: String,
    /**
     * Type of stop
     */
    @SerializedName("type")
    val type: StopPointType,
    /**
     * The coordinates of the stop point
     */
    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("label")
    val label: Label,
    @SerializedName("stations")
    val stations: List<RawStation>,
    /**
     * Naptan codes associated with this stop point
     */
    @SerializedName("associatedNaptans")
    val associatedNaptans: List<String>?,
    val dumbbells: List<Dumbbell>?,
    @SerializedName("icsCode")
    val mIcsCode: String,
    @SerializedName("modes")
    val modes: List<String>,
    var osis: List<Dumbbell>?
) {
    /**
     * The ICS code as a number, or -1 when none is set
     */
    val icsCode: Int
        get() = if (mIcsCode.isEmpty()) -1 else mIcsCode.toInt()
}
