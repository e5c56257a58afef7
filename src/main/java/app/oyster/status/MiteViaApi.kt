package app.oyster.status

import api.result.ApiResult
import java.util.Date
import uk.gov.valbelix.tflgo.payments.oyster.model.MiteViaJourneyStatus
import uk.gov.valbelix.tflgo.securestorage.model.MiteViaStatus
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

/**
 * Suspending Oyster card calls.
 */
interface MiteViaApi {
    /**
     * Suspends until the cards come back; failures come back as Error states.
     */
    suspend fun fetchCards(): MiteViaStatus

    suspend fun fetchJourneys(miteviaId: String, fromDate: Date, toDate: Date): MiteViaJourneyStatus

    suspend fun updateCardNickname(miteVia: MiteVia, newNickname: String): ApiResult
}
