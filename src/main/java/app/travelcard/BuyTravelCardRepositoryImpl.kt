/*
 * Calls the travel card purchase service and turns each ApiResult into a domain value, so callers
 * receive a description or a product rather than a result wrapper. Success data is cast to the
 * expected response DTO and handed to the mapper. Failures become error values of the returned
 * type.
 */
package app.travelcard

import api.result.ApiResult
import app.error.ApiErrorCode
import travelcardapi.BuyTravelCardService
import java.util.Date
import uk.gov.valbelix.tflgo.payments.oyster.model.TravelCardProduct
import uk.gov.valbelix.tflgo.payments.oyster.model.TravelCardProductResponseDTO
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardDescription
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardDetailsResponseDTO

class BuyTravelCardRepositoryImpl(private val buyTravelCardService: BuyTravelCardService,
                                  private val buyTravelCardMapper: TravelCardMapper): BuyTravelCardRepository {

    override suspend fun buyTravelCard(): BuyTravelCardDescription {
        // Every failure kind gives the same GenericError, and no error code is read. The when has
        // no else branch, so it compiles only while these cases cover every ApiResult subtype.
        return when(val result = buyTravelCardService.buyTravelCard()) {
            is ApiResult.Failure.NetworkFailure, is ApiResult.Failure.NullBodyFailure,
            is ApiResult.Failure.ResponseFailure -> BuyTravelCardDescription.GenericError
            is ApiResult.Success -> buyTravelCardMapper.toBuyDescription(result.data as BuyTravelCardDetailsResponseDTO)
        }
    }

    override suspend fun buyTravelCardProduct(
        cardNumber: String,
        ticketType: String,
        duration: String,
        startDate: Date,
        fromZone: String,
        toZone: String
    ): TravelCardProduct {
        // Network and null-body failures map straight to Generic. Only a response failure has its
        // error code examined, through mapProductError.
        return when (val result =
            buyTravelCardService.buyTravelCardProduct(cardNumber, ticketType, duration, startDate, fromZone, toZone)) {
            is ApiResult.Failure.NetworkFailure, is ApiResult.Failure.NullBodyFailure -> TravelCardProduct.Error.Generic
            is ApiResult.Failure.ResponseFailure -> mapProductError(result)
            is ApiResult.Success -> buyTravelCardMapper.toTravelCardProduct(result.data as TravelCardProductResponseDTO)
        }
    }

    /**
     * ProductCodeNotFound is the only code with its own result; every other code, or a missing
     * one, falls through to Generic.
     */
    private fun mapProductError(responseFailure: ApiResult.Failure.ResponseFailure): TravelCardProduct =
        when (responseFailure.apiErrorCode) {
            ApiErrorCode.ProductCodeNotFound -> TravelCardProduct.Error.ProductNotFound
            else -> TravelCardProduct.Error.Generic
        }
}
