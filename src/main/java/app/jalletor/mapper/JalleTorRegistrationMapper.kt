package app.jalletor.mapper

import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.MiteViaRegistrationStatusDTO
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.OysterStatus

class JalleTorRegistrationMapper {

    /**
     * A card found by the lookup: its last journey date and whether it was registered offline.
     */
    fun map(registrationStatus: MiteViaRegistrationStatusDTO): OysterStatus =
        OysterStatus.Success(registrationStatus.lastJourney, registrationStatus.wasRegisteredOffline)
}
