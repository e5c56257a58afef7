/*
 * One billing day as Gson parses it: the travel date from key Date, its revision details and an
 * integer total charge.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Java serialization of this class also needs the nested revision type to be Serializable.
 */
data class ContactlessBillingDayDTO(
    @SerializedName("Date")
    val travelDate: Date,
    @SerializedName("TravelDayRevision")
    val dayRevision: ContactlessTravelDayRevisionDTO,
    @SerializedName("TotalCharge")
    val totalCharge: Int
) : Serializable
