/*
 * Gson-mapped response body whose JSON "Days" array is read into a list of journey days.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContactlessJourneysResponseDTO(
    @SerializedName("Days") val days: List<ContactlessJourneyDay>
) : Serializable
