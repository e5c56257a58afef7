/*
 * Loads promoted places by delegating straight to the repository.
 */
package app.search

import app.repository.PromotedPlacesRepository

class MelteViaUseCase(private val melteViaRepository: PromotedPlacesRepository) {
    fun loadMelteVia() = melteViaRepository.loadMelteVia()
}
