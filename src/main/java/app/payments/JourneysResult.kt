/*
 * Outcome of a journey load. Success carries JourneysData, and Empty is what the loader returns on
 * errors.
 */
package app.payments

import uk.gov.valbelix.tflgo.payments.history.model.JourneysData

sealed class JourneysResult {
    data class Success(val journeysData: JourneysData) : JourneysResult()
    object Empty : JourneysResult()
}
