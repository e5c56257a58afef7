/*
 * Reports the result of a card lookup. Success carries lists of MiteVia and PaymentCard, and each
 * Error object names one kind of failure.
 */
package uk.gov.valbelix.tflgo.securestorage.model

import app.payments.card.PaymentCard
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

sealed class MiteViaStatus {
    data class Success(val oysterCards: List<MiteVia>, val paymentCards: List<PaymentCard>) : MiteViaStatus()

  /**
   * Error is sealed, so a when over it can be exhaustive across these six objects.
   */
  sealed class Error : MiteViaStatus() {
    object Unknown : Error()
    object Offline : Error()
    object UnAuthorisedError : Error()
    object SystemError : Error()
    object ServerError : Error()
    object InvalidRequest : Error()
  }
}
