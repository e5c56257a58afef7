package uk.gov.valbelix.tflgo.payments.travelcard.model

import T2.c_2

/**
 * Each list holds name-value entries. tramDurations is tagged BusTramDurations, so its property
 * name differs from its tag.
 */
data class BuyTravelCardDetailsResponseDTO(
    @c_2("Durations")
    val durations: List<TravelCardDataDTO>,
    @c_2("BusTramDurations")
    val tramDurations: List<TravelCardDataDTO>,
    @c_2("TravelcardDurations")
    val travelCardDurations: List<TravelCardDataDTO>,
    @c_2("TicketTypes")
    val ticketTypes: List<TravelCardDataDTO>,
    @c_2("Zones")
    val zones: List<TravelCardDataDTO>
)
