package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace

/**
 * Promoted places shown with search. meltevia.MelteViaCache is the implementation.
 */
interface PromotedPlacesRepository {
    fun loadMelteVia(): Single<List<PromotedPlace>>
}
