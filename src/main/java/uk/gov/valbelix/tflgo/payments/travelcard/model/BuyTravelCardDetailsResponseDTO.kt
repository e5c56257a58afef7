/*
 * Carries the Gson-parsed response that lists the duration, ticket-type and zone options, each
 * entry a name/value pair.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.model

import com.google.gson.annotations.SerializedName

/**
 * The tramDurations field is filled from the JSON key BusTramDurations.
 */
data class BuyTravelCardDetailsResponseDTO(
    @SerializedName("Durations")
    val durations: List<TravelCardDataDTO>,
    @SerializedName("BusTramDurations")
    val tramDurations: List<TravelCardDataDTO>,
    @SerializedName("TravelcardDurations")
    val travelCardDurations: List<TravelCardDataDTO>,
    @SerializedName("TicketTypes")
    val ticketTypes: List<TravelCardDataDTO>,
    @SerializedName("Zones")
    val zones: List<TravelCardDataDTO>
)
