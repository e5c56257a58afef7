/*
 * Maps one JSON product entry to Kotlin fields through Gson SerializedName keys. Duration, the
 * zone fields and ticketType are nullable, and the other fields are declared non-null.
 */
package uk.gov.valbelix.tflgo.securestorage.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductDTO(
  @SerializedName("DiscountAppliedId")
  val discountAppliedId: Int,

  @SerializedName("Duration")
  val duration: String?,

  @SerializedName("EndZone")
  val endZone: String?,

  @SerializedName("ExpiryDate")
  val expiryDate: String,

  @SerializedName("Name")
  val name: String,

  @SerializedName("SlotNumber")
  val slotNumber: Int,

  @SerializedName("StartDate")
  val startDate: String,

  @SerializedName("StartZone")
  val startZone: String?,

  @SerializedName("TicketType")
  val ticketType: TicketType?,

  @SerializedName("Zones")
  val zones: String?
) : Serializable
