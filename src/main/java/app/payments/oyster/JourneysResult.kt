/*
 * Outcome of a journey fetch: the data on success, or Unavailable, whose only case is Empty.
 */
package app.payments.oyster

import uk.gov.valbelix.tflgo.payments.history.model.JourneysData

sealed class JourneysResult {
  data class Success(val journeysData: JourneysData) : JourneysResult()
  sealed class Unavailable : JourneysResult() {
    object Empty : Unavailable()
  }
}
