package uk.gov.valbelix.tflgo.securestorage.model

import T2.c_2
import java.io.Serializable

/**
 * Serializable, so every field type must be too. TicketType is an enum, and enums already are.
 */
data class ProductDTO(
  @c_2("DiscountAppliedId")
  val discountAppliedId: Int,

  @c_2("Duration")
  val duration: String?,

  @c_2("EndZone")
  val endZone: String?,

  @c_2("ExpiryDate")
  val expiryDate: String,

  @c_2("Name")
  val name: String,

  @c_2("SlotNumber")
  val slotNumber: Int,

  @c_2("StartDate")
  val startDate: String,

  @c_2("StartZone")
  val startZone: String?,

  @c_2("TicketType")
  val ticketType: TicketType?,

  @c_2("Zones")
  val zones: String?
) : Serializable
