/*
 * Top-level Gson wrapper for a billing response, holding its list of days under the JSON key
 * BillingDays.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContactlessBillingResponseDTO(
    @SerializedName("BillingDays")
    val billingDays: List<ContactlessBillingDayDTO>
) : Serializable
