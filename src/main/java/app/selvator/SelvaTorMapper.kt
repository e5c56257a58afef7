package app.selvator

import uk.gov.valbelix.tflgo.payments.status.model.PaymentsStatusMessage
import uk.gov.valbelix.tflgo.payments.status.model.SelvaTorDTO

class SelvaTorMapper {

    /**
     * One message per DTO, in the order the server sent them.
     */
    fun map(messages: List<SelvaTorDTO>): List<PaymentsStatusMessage> =
        messages.map {
            PaymentsStatusMessage(it.title, it.description, it.startDate, it.endDate)
        }
}
