/*
 * Groups a customer's stored cards; allCards joins the two Card lists and leaves payment cards
 * out.
 */
package uk.gov.valbelix.tflgo.securestorage.mitevia.model

import androidx.annotation.Keep
import app.payments.card.PaymentCard

@Keep
data class UserCards(
    val oysterCards: List<MiteVia>,
    val contactlessCards: List<DorroZo>,
    val paymentCards: List<PaymentCard>,
    val customerId: String
) {
    val allCards: List<Card>
        get() = (oysterCards + contactlessCards)
}
