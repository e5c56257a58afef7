/*
 * Turns the outcomes of checkout service calls into domain results for pay-as-you-go top-ups, card
 * authorisation and order placement. Each public method makes one service call and branches on the
 * ApiResult it gets back. A success is passed to the order mapper, or for authorisation becomes a
 * fixed success value. A failure becomes an error value. Only topUp and authorise look at the
 * server's error code, through two private extension mappers; the other order methods report every
 * failure as Error.Generic.
 */
package checkout

import api.result.ApiResult
import app.error.ApiErrorCode
import app.payments.card.PaymentCard
import payments.OrderRequestFactory
import app.payments.checkout.CheckoutRepository as CheckoutService
import uk.gov.valbelix.tflgo.payments.checkout.model.AuthResponseResponse
import uk.gov.valbelix.tflgo.payments.checkout.model.BillingAddress
import uk.gov.valbelix.tflgo.payments.checkout.model.OrderResponseDTO
import uk.gov.valbelix.tflgo.payments.checkout.model.PayGOrderStatus
import uk.gov.valbelix.tflgo.payments.checkout.model.PayGOrderStatus.Error

/**
 * Holds no state of its own beyond the two injected collaborators, so calls do not depend on each
 * other or on their order.
 */
class PayGCheckoutRepository(
    private val checkoutService: CheckoutService,
    private val checkoutMapper: OrderRequestFactory,
) : CheckoutRepository {

    /**
     * A response failure is mapped by error code through mapOrderError. Network and null-body
     * failures become Error.Unknown here, while the other order methods use Error.Generic. On
     * success the payload is cast to OrderResponseDTO, and the cast throws if the data has any
     * other type.
     */
    override suspend fun topUp(userToken: String, paymentCard: PaymentCard, topupValue: Double): PayGOrderStatus =
        when (val result = checkoutService.payAsYouGo(userToken, paymentCard, topupValue)) {
            is ApiResult.Success -> checkoutMapper.toPayGOrderStatus(result.data as OrderResponseDTO)
            is ApiResult.Failure.ResponseFailure -> result.mapOrderError()
            is ApiResult.Failure.NetworkFailure, is ApiResult.Failure.NullBodyFailure -> Error.Unknown
        }

    /**
     * A success returns AuthResponseResponse.Success without reading the payload. A response
     * failure keeps its error code through mapAuthError.
     */
    override suspend fun authorise(userToken: String): AuthResponseResponse =
        when (val result = checkoutService.postAuthResponse(userToken)) {
            is ApiResult.Success -> AuthResponseResponse.Success
            is ApiResult.Failure.ResponseFailure -> result.mapAuthError()
            is ApiResult.Failure.NetworkFailure, is ApiResult.Failure.NullBodyFailure -> AuthResponseResponse.Error.Generic
        }

    /**
     * Each failure kind gives Error.Generic, so a Declined code from the server is lost here. The
     * same code gives Error.Declined when it comes through topUp.
     */
    override suspend fun placeOrder(
        userToken: String,
        cardId: Int,
        customerName: String,
        productCode: String,
        billingAddress: BillingAddress,
        cardNumber: String,
        expiryDate: String,
        securityCode: String,
        orderDescription: String,
        orderReference: String,
        autoTopUpEnabled: Boolean
    ): PayGOrderStatus =
        when (val result = checkoutService.buyTravelCardWithBilling(
            userToken,
            cardId,
            customerName,
            productCode,
            billingAddress,
            cardNumber,
            expiryDate,
            securityCode,
            orderDescription,
            orderReference,
            autoTopUpEnabled
        )) {
            is ApiResult.Success -> checkoutMapper.toPayGOrderStatus(result.data as OrderResponseDTO)
            is ApiResult.Failure.ResponseFailure,
            is ApiResult.Failure.NetworkFailure,
            is ApiResult.Failure.NullBodyFailure -> Error.Generic
        }

    /**
     * Maps results the same way as placeOrder: the DTO on success and Error.Generic for any
     * failure.
     */
    override suspend fun completeOrder(
        userToken: String,
        paymentCard: PaymentCard,
        orderId: Int,
        productCode: String
    ): PayGOrderStatus =
        when (val result = checkoutService.buyTravelCard(userToken, paymentCard, orderId, productCode)) {
            is ApiResult.Success -> checkoutMapper.toPayGOrderStatus(result.data as OrderResponseDTO)
            is ApiResult.Failure.ResponseFailure,
            is ApiResult.Failure.NetworkFailure,
            is ApiResult.Failure.NullBodyFailure -> Error.Generic
        }

    /**
     * Maps results the same way as placeOrder, but the service call takes a top-up amount instead
     * of a card id and product code.
     */
    override suspend fun createOrder(
        userToken: String,
        payAsYouGoValue: Double,
        customerName: String,
        billingAddress: BillingAddress,
        cardNumber: String,
        expiryDate: String,
        securityCode: String,
        orderDescription: String,
        orderReference: String,
        autoTopUpEnabled: Boolean
    ): PayGOrderStatus =
        when (val result = checkoutService.payAsYouGoWithBilling(
            userToken,
            payAsYouGoValue,
            customerName,
            billingAddress,
            cardNumber,
            expiryDate,
            securityCode,
            orderDescription,
            orderReference,
            autoTopUpEnabled
        )) {
            is ApiResult.Success -> checkoutMapper.toPayGOrderStatus(result.data as OrderResponseDTO)
            is ApiResult.Failure.ResponseFailure,
            is ApiResult.Failure.NetworkFailure,
            is ApiResult.Failure.NullBodyFailure -> Error.Generic
        }

    /**
     * Four error codes have their own auth errors. Any other code falls to Generic, as does the
     * PendingOrdersToCollect code that mapOrderError keeps.
     */
    private fun ApiResult.Failure.ResponseFailure.mapAuthError(): AuthResponseResponse =
        when (apiErrorCode) {
            ApiErrorCode.PaygTopUpExceedsMaximumBalance -> AuthResponseResponse.Error.AuthResponsePaygTopUpExceedsMaximumBalance
            ApiErrorCode.Declined -> AuthResponseResponse.Error.AuthResponseDeclined
            ApiErrorCode.AuthResponseErrorDecision -> AuthResponseResponse.Error.AuthResponseErrorDecision
            ApiErrorCode.AuthResponseMissingField -> AuthResponseResponse.Error.AuthResponseMissingField
            else -> AuthResponseResponse.Error.Generic
        }

    /**
     * Called only from topUp. For example, a PptSlotsFull code becomes Error.PptSlotsFull, and an
     * unlisted code becomes Error.Generic rather than Error.Unknown.
     */
    private fun ApiResult.Failure.ResponseFailure.mapOrderError(): PayGOrderStatus =
        when (apiErrorCode) {
            ApiErrorCode.PaygTopUpExceedsMaximumBalance -> Error.PaygTopUpExceedsMaximumBalance
            ApiErrorCode.Declined -> Error.Declined
            ApiErrorCode.PendingOrdersToCollect -> Error.PendingOrdersToCollect
            ApiErrorCode.FulPickupFull -> Error.FulPickupFull
            ApiErrorCode.PptSlotsFull -> Error.PptSlotsFull
            else -> Error.Generic
        }
}
