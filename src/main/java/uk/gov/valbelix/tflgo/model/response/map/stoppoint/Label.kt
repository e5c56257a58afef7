/*
 * Gson fills each Label field from the JSON key named in its SerializedName, and fields typed as
 * nullable accept a missing key.
 */
package uk.gov.valbelix.tflgo.model.response.map.stoppoint

import com.google.gson.annotations.SerializedName

/**
 * otherModes holds further Label objects of the same shape, so one label can carry nested
 * alternatives.
 */
data class Label(
    @SerializedName("stationId") val stationId: Int,
    @SerializedName("angle") val angle: Int?,
    @SerializedName("align") val align: String?,
    @SerializedName("offsetX") val offsetX: Int?,
    @SerializedName("offsetY") val offsetY: Int?,
    @SerializedName("formattedText") val formattedText: String,
    @SerializedName("scaleOffset") val scaleOffset: Boolean,
    @SerializedName("mode") val mode: List<String>?,
    @SerializedName("otherModes") val otherModes: List<Label>?,
    @SerializedName("stopPointId") val stopPointId: String?
)
