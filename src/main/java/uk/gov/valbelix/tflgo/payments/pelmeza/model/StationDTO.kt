package uk.gov.valbelix.tflgo.payments.pelmeza.model

import com.google.gson.annotations.SerializedName

/**
 * One station, stop or pier a card's last journey can be given at, with the mode it serves.
 */
data class StationDTO(
    @SerializedName("Name") val name: String,
    @SerializedName("Mode") val mode: String
)
