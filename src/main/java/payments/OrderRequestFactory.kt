/*
 * Builds the request objects for travel card and pay-as-you-go orders, and turns an order response
 * into a status. Each order type has two builders. One reads card details from a stored
 * PaymentCard that carries a payment token. The other takes details as entered, plus billing data.
 * Token builders look up the card type code in a local table and pad the expiry numbers; billing
 * builders get the code from the card number through CardNumberHelper and prefix the two-digit
 * year. The only state is the fixed code table, so calls can come in any order.
 */
package payments

import app.cards.CardNumberHelper
import app.payments.card.PaymentCard
import uk.gov.valbelix.tflgo.payments.checkout.model.BillingAddress
import uk.gov.valbelix.tflgo.payments.checkout.model.BuyTravelCardOrderRequestDTO
import uk.gov.valbelix.tflgo.payments.checkout.model.OrderResponseDTO
import uk.gov.valbelix.tflgo.payments.checkout.model.PAYGOrderRequestDTO
import uk.gov.valbelix.tflgo.payments.checkout.model.PayGOrderStatus

class OrderRequestFactory {
    /**
     * Keys must match PaymentCard.cardType exactly, case included. Both "American Express" and
     * "Amex" give "003", and any other name gives null, which is passed on as cardType.
     */
    private val cardTypeCodes = mapOf(
        "Visa" to "001",
        "MasterCard" to "002",
        "American Express" to "003",
        "Amex" to "003",
        "JCB" to "007",
        "Maestro" to "042"
    )

    // --- Travel card order (WithToken) ---
    fun createBuyTravelCardOrder(
        miteViaNumber: String,
        paymentCard: PaymentCard,
        sequenceNumber: Int,
        startDate: String,
    ): BuyTravelCardOrderRequestDTO {
        // The type comes from the stored brand name through the table, not from a card number,
        // because the token builders have no card number.
        val cardCodeType: String? = cardTypeCodes[paymentCard.cardType]
        // Pads to a fixed width, so month 3 becomes "03" and year 2026 stays "2026".
        val expiryMonth = String.format("%02d", paymentCard.expiryMonth)
        val expiryYear = String.format("%04d", paymentCard.expiryYear)
        val paymentToken = paymentCard.paymentToken

        // Only the type, expiry and token are set; billing address, names, email and saveCard take
        // the DTO's defaults, and sequenceNumber is sent as productCode.
        return BuyTravelCardOrderRequestDTO(
            productCode = sequenceNumber,
            miteViaNumber = miteViaNumber,
            startDate = startDate,
            cardType = cardCodeType,
            expiryMonth = expiryMonth,
            expiryYear = expiryYear,
            paymentToken = paymentToken
        )
    }

    // --- Travel card order (WithBilling) ---
    fun createBuyTravelCardOrderWithBilling(
        miteViaNumber: String,
        sequenceNumber: Int,
        startDate: String,
        cardNumber: String,
        billingAddress: BillingAddress,
        expiryMonth: String,
        expiryYear: String,
        firstName: String,
        lastName: String,
        email: String,
        billingAddressFlag: Boolean
    ): BuyTravelCardOrderRequestDTO {
        val cardCodeType = CardNumberHelper.cardSchemeCode(cardNumber)
        // Expects the year as two digits, so "26" becomes "2026". The month string is passed
        // through without padding.
        val expiryYearFormatted = "20$expiryYear" // e.g. "2026"

        // billingAddressFlag is sent as saveCard and no payment token is set. The card number is
        // used only to find the scheme code and is not put in the request.
        return BuyTravelCardOrderRequestDTO(
            productCode = sequenceNumber,
            miteViaNumber = miteViaNumber,
            startDate = startDate,
            billingAddress = billingAddress,
            cardType = cardCodeType,
            email = email,
            expiryMonth = expiryMonth,
            expiryYear = expiryYearFormatted,
            forename = firstName,
            saveCard = billingAddressFlag,
            surname = lastName
        )
    }

    // --- PayG order (WithToken) ---
    fun createPayGOrder(paymentCard: PaymentCard, amount: Double): PAYGOrderRequestDTO {
        // Same lookup and padding as the travel card token builder; only amount differs from that
        // request.
        val cardCodeType: String? = cardTypeCodes[paymentCard.cardType]
        val expiryMonth = String.format("%02d", paymentCard.expiryMonth)
        val expiryYear = String.format("%04d", paymentCard.expiryYear)
        val paymentToken = paymentCard.paymentToken

        return PAYGOrderRequestDTO(
            amount = amount,
            cardType = cardCodeType,
            expiryMonth = expiryMonth,
            expiryYear = expiryYear,
            paymentToken = paymentToken
        )
    }

    // --- PayG order (WithBilling) ---
    fun createPayGOrderWithBilling(
        cardNumber: String,
        amount: Double,
        billingAddress: BillingAddress,
        expiryMonth: String,
        expiryYear: String,
        firstName: String,
        lastName: String,
        email: String,
        billingAddressFlag: Boolean
    ): PAYGOrderRequestDTO {
        // Same derivation as the travel card billing builder, so the year must again be two
        // digits.
        val cardCodeType = CardNumberHelper.cardSchemeCode(cardNumber)
        val expiryYearFormatted = "20$expiryYear"

        return PAYGOrderRequestDTO(
            amount = amount,
            billingAddress = billingAddress,
            cardType = cardCodeType,
            email = email,
            expiryMonth = expiryMonth,
            expiryYear = expiryYearFormatted,
            forename = firstName,
            saveCard = billingAddressFlag,
            surname = lastName
        )
    }

    fun toPayGOrderStatus(data: OrderResponseDTO): PayGOrderStatus {
        // Every response becomes Success with its order number and provider parameters; no field
        // of the response is checked here.
        return PayGOrderStatus.Success(data.OrderNumber, data.PaymentProviderParameters)
    }
}
