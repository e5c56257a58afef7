package uk.gov.valbelix.tflgo.payments.oyster.model

import app.payments.card.PaymentCard
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import java.io.Serializable

/**
 * Java serialization throws NotSerializableException unless MiteVia and every PaymentCard are
 * serializable too.
 */
data class TopUpBundle(
	val card: MiteVia,
	val paymentCards: List<PaymentCard>
) : Serializable
