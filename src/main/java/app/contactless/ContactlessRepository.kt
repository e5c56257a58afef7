package app.contactless

import java.util.Date
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessJourneyStatus
import uk.gov.valbelix.tflgo.payments.contactless.model.InterDayStatus
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZoStatus

/**
 * Suspending contactless card calls; failures come back as Error states, not as exceptions.
 */
interface ContactlessRepository {

    suspend fun fetchCards(): DorroZoStatus

    suspend fun getJourneyStatus(cardId: String, fromDate: Date, toDate: Date): ContactlessJourneyStatus

    suspend fun getInterDayStatus(cardId: String): InterDayStatus
}
