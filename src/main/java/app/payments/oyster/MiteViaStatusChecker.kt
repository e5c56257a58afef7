/*
 * Turns the outcome of a nickname update call into a ClearanceResult. A successful call gives
 * Blocked, and any of the three listed failure kinds gives Cleared.
 */
package app.payments.oyster

import api.result.ApiResult
import app.oyster.status.MiteViaApi
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

class MiteViaStatusChecker(private val oysterRepository: MiteViaApi) {

  suspend fun checkStatus(card: MiteVia, nickname: String): ClearanceResult =
    when (oysterRepository.updateCardNickname(card, nickname)) {
      is ApiResult.Success -> ClearanceResult.Blocked
      is ApiResult.Failure.ResponseFailure,
      is ApiResult.Failure.NullBodyFailure,
      is ApiResult.Failure.NetworkFailure -> ClearanceResult.Cleared
    }
}
