/*
 * Turns checkout inputs into order requests and sends them through CheckoutApi, wrapping each call
 * in callApi inherited from SafeApiCall. Each order method first asks OrderRequestFactory for a
 * DTO and then posts it. The card variants take a PaymentCard, while the billing variants take
 * email and address details plus a save-card flag. postAuthResponse instead relays a raw string
 * with a fixed browser-style header set.
 */
package app.payments.checkout

import api.result.SafeApiCall
import app.network.ApiConfigProvider
import app.payments.card.PaymentCard
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import payments.OrderRequestFactory
import uk.gov.valbelix.tflgo.payments.checkout.model.BillingAddress

class CheckoutRepository (
   private val checkoutApi: CheckoutApi,
   private val checkoutMapper: OrderRequestFactory,
   private val apiConfigProvider: ApiConfigProvider
) : SafeApiCall() {

    /**
     * Headers are rebuilt on every call, and Origin and Referer both use the configured origin
     * URL.
     */
    suspend fun postAuthResponse(body: String)= callApi {
    val header = HashMap<String, String>()
    header["Origin"] = apiConfigProvider.getOriginUrl()
    header["User-Agent"] = "Mozilla/5.0 (Linux; Android 12; Pixel 6 Pro Build/SQ1D.220105.007; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/97.0.4692.98 Mobile Safari/537.36"
    header["Referer"] = apiConfigProvider.getOriginUrl()
    header["Accept"] = "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9, Upgrade-Insecure-Requests=1"
    header["Content-Type"] = "application/x-www-form-urlencoded"
    header["sec-fetch-dest"] = "document"
    header["sec-fetch-mode"] = "navigate"
    header["sec-fetch-site"] = "cross-site"
    header["connection"] = "keep-alive"
    header["upgrade-insecure-requests"] = "1"
       // The string body is passed through unchanged with a text/plain media type.
       val requestBody = RequestBody.create("text/plain".toMediaTypeOrNull(), body)
    checkoutApi.postAuthResponse(header, requestBody)
}

    /**
     * Here the card number travels inside the DTO, not in the URL as it does for payAsYouGo.
     */
    suspend fun buyTravelCard(
        miteViaNumber: String,
        paymentCard: PaymentCard,
        fareID: Int,
        productName : String
    ) = callApi {
        val buyTravelCardOrderRequestDTO = checkoutMapper.createBuyTravelCardOrder(
            miteViaNumber,
            paymentCard,
            fareID,
            productName
        )
        checkoutApi.buyTravelCard(buyTravelCardOrderRequestDTO)
    }

    suspend fun buyTravelCardWithBilling(
        miteViaNumber: String,
        fareID: Int,
        productName: String,
        buyerEmailAddress : String,
        billingAddress : BillingAddress,
        addressLine1 : String,
        addressLine2 : String,
        city : String,
        postcode : String,
        country : String,
        saveCardForFuture: Boolean,
    ) = callApi {
        // The address goes to the factory both as a BillingAddress object and as separate line
        // fields. The argument order must match exactly, because most arguments are plain Strings
        // that the compiler cannot tell apart.
        val buyTravelCardOrderRequestDTO = checkoutMapper.createBuyTravelCardOrderWithBilling(
            miteViaNumber,
            fareID,
            productName,
            buyerEmailAddress,
            billingAddress,
            addressLine1,
            addressLine2,
            city,
            postcode,
            country,
            saveCardForFuture
        )
        // Billed purchases hit the same endpoint as card purchases; only the DTO differs.
        checkoutApi.buyTravelCard(buyTravelCardOrderRequestDTO)
    }

    suspend fun payAsYouGo(
        miteViaNumber: String,
        paymentCard: PaymentCard,
        amount: Double
    ) = callApi {
        // The factory receives only the card and amount, while miteViaNumber goes into the URL
        // path.
        val paygRequestDto = checkoutMapper.createPayGOrder(paymentCard, amount)
        checkoutApi.payAsYouGo(miteViaNumber, paygRequestDto)
    }

    suspend fun payAsYouGoWithBilling(
        miteViaNumber: String,
        amount: Double,
        buyerEmailAddress : String,
        billingAddress : BillingAddress,
        addressLine1 : String,
        addressLine2 : String,
        city : String,
        postcode : String,
        country : String,
        saveCardForFuture: Boolean,
    ) = callApi {
        // Email comes before amount here, and miteViaNumber is again kept out of the DTO.
        val paygRequestDto = checkoutMapper.createPayGOrderWithBilling(
            buyerEmailAddress,
            amount,
            billingAddress,
            addressLine1,
            addressLine2,
            city,
            postcode,
            country,
            saveCardForFuture
        )
        checkoutApi.payAsYouGo(miteViaNumber, paygRequestDto)
    }
}
