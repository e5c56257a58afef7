/*
 * Fetches the meltevia response and maps it to PromotedPlace entities inside one lazy Single, so
 * nothing is requested until it is subscribed.
 */
package uk.gov.valbelix.tflgo.services.meltevia

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace

class MelteViaService(
        private val api: MelteViaApi,
        private val mapper: PromotedPlaceMapper
) {

    fun getMelteVia(): Single<List<PromotedPlace>> {
        return api.getMelteVia()
                .map { promotedPlaceResponse ->
                    mapper.mapPromotedPlaceResponse(promotedPlaceResponse)
                }
    }
}
