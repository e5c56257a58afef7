/*
 * Converts payment response DTOs into Success-wrapped domain models. A travel card product copies
 * its fields one to one. A buy description reduces each list of TravelCardDataDTO to its names,
 * keeping list order.
 */
package app.travelcard

import uk.gov.valbelix.tflgo.payments.oyster.model.TravelCardProduct
import uk.gov.valbelix.tflgo.payments.oyster.model.TravelCardProductResponseDTO
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardDescription
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardDetailsResponseDTO
import uk.gov.valbelix.tflgo.payments.travelcard.model.TravelCardDataDTO

class TravelCardMapper {

    /**
     * This always yields Success, and no field is checked or transformed.
     */
    fun toTravelCardProduct(travelCardProductDTO: TravelCardProductResponseDTO):TravelCardProduct =
        TravelCardProduct.Success(
            name = travelCardProductDTO.name,
            price = travelCardProductDTO.price,
            productCode = travelCardProductDTO.productCode,
            start = travelCardProductDTO.start,
            end = travelCardProductDTO.end
        )

    /**
     * busTramDurations is filled from the DTO's tramDurations list.
     */
    fun toBuyDescription(body : BuyTravelCardDetailsResponseDTO): BuyTravelCardDescription =
        BuyTravelCardDescription.Success(
            travelCardDurations = body.travelCardDurations.toDurationNames(),
            busTramDurations = body.tramDurations.toDurationNames(),
            ticketTypes = body.ticketTypes.toTicketTypeNames(),
            zones = body.zones.toZoneNames()
        )
}

/**
 * The three extensions are identical: each maps the names in order, so an empty list gives an
 * empty list.
 */
private fun List<TravelCardDataDTO>.toDurationNames() = map { it.name }

private fun List<TravelCardDataDTO>.toTicketTypeNames() = map { it.name }

private fun List<TravelCardDataDTO>.toZoneNames() = map { it.name }
