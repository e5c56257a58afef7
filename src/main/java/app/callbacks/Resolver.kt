package app.callbacks

import uk.gov.valbelix.tflgo.payments.status.model.SelvaTorStatus

/**
 * Resolves the payment status messages (card service outages) shown above the card list.
 */
interface Resolver {

    suspend fun resolve(): SelvaTorStatus
}
