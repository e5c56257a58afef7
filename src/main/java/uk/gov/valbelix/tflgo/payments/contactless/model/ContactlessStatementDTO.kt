/*
 * Gson-mapped statement for one day: the JSON "Journeys" list together with an integer "Charge"
 * field.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContactlessStatementDTO(
    @SerializedName("Journeys") val journeys: List<ContactlessJourney>,
    @SerializedName("Charge") val charge: Int
) : Serializable
