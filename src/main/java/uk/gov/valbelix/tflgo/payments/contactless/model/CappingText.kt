/*
 * Gson-mapped heading and description pair, read from the capitalised JSON keys Heading and
 * Description.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CappingText(
    @SerializedName("Heading")
    val heading: String,
    @SerializedName("Description")
    val description: String
) : Serializable
