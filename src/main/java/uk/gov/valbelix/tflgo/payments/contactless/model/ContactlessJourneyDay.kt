/*
 * Gson-mapped record of one day, holding its charge, its date and that day's journey items under
 * the JSON names shown.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class ContactlessJourneyDay(
    @SerializedName("Charge")
    val charge: Int,
    @SerializedName("Date")
    val date: Date,
    @SerializedName("Journeys")
    val journeyItems: List<ContactlessJourneyItem>
) : Serializable
