package uk.gov.valbelix.tflgo.payments.travelcard.model

/**
 * Sealed, so a when over it needs only Success and GenericError. A Success built with the defaults
 * carries empty lists and no options.
 */
sealed class BuyTravelCardDescription {
    /**
     * Success state in which all the data required for buying or renewing a TravelCard will be delivered.
     *
     * @param travelCardDurations - List of available TravelCard durations
     * @param busTramDurations - List of available bus tram card durations
     * @param ticketTypes - List of available ticket types
     * @param zones - List of available zones
     */
    data class Success(
        val travelCardDurations: List<String> = emptyList(),
        val busTramDurations: List<String> = emptyList(),
        val ticketTypes: List<String> = emptyList(),
        val zones: List<String> = emptyList()
    ) : BuyTravelCardDescription()

    object GenericError : BuyTravelCardDescription()
}
