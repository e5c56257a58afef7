package uk.gov.valbelix.tflgo.services.timemachine.rawresponses

import com.google.gson.annotations.SerializedName

/**
 * One file of the flat-data repository as the contents endpoint lists it; downloadUrl carries
 * the token query parameter.
 */
data class RawContentsResponse(
    val name: String,
    val path: String,
    val sha: String,
    val size: Int,
    @SerializedName("download_url")
    val downloadUrl: String,
    val type: String
)
