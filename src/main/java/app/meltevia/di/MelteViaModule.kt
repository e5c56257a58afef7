/*
 * Factory methods wire the promoted places pieces together: a repository built as a MelteViaCache
 * over a cache store and MelteViaService, a use case over any PromotedPlacesRepository, and a
 * standalone PromotedPlaceMapper. The class holds no state, so each call constructs a new
 * instance.
 */
package app.meltevia.di

import app.cache.CacheStore
import app.search.MelteViaUseCase
import app.repository.PromotedPlacesRepository
import meltevia.MelteViaCache
import uk.gov.valbelix.tflgo.services.meltevia.PromotedPlaceMapper
import uk.gov.valbelix.tflgo.services.meltevia.MelteViaService

class MelteViaModule {

    fun createMelteViaUseCase(melteViaRepository: PromotedPlacesRepository): MelteViaUseCase =
        MelteViaUseCase(melteViaRepository)

    fun createPromotedPlaceMapper(): PromotedPlaceMapper =
         PromotedPlaceMapper()

    /**
     * Callers see only the PromotedPlacesRepository type, backed by a MelteViaCache over
     * this store and service.
     */
    fun createMelteViaRepository(
            cache: CacheStore,
            melteViaService: MelteViaService
            ): PromotedPlacesRepository = MelteViaCache(cache, melteViaService)

}
