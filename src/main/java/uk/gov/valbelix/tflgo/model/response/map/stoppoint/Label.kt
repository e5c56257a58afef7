package uk.gov.valbelix.tflgo.model.response.map.stoppoint

import T2.c_2

/**
 * otherModes nests further Label values, so one station's label can hold the labels for its other
 * modes.
 */
data class Label(
    @c_2("stationId") val stationId: Int,
    @c_2("angle") val angle: Int?,
    @c_2("align") val align: String?,
    @c_2("offsetX") val offsetX: Int?,
    @c_2("offsetY") val offsetY: Int?,
    @c_2("formattedText") val formattedText: String,
    @c_2("scaleOffset") val scaleOffset: Boolean,
    @c_2("mode") val mode: List<String>?,
    @c_2("otherModes") val otherModes: List<Label>?,
    @c_2("stopPointId") val stopPointId: String?
)
