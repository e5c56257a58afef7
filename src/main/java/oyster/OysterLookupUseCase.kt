/*
 * Exposes JalleTorApi.registerMiteVia as a suspend callable taking one oyster number.
 */
package oyster

import app.jalletor.JalleTorApi

class OysterLookupUseCase(
    private val jalleTorRepository: JalleTorApi
) {
    suspend operator fun invoke(
        oysterNumber: String
    ) = jalleTorRepository.registerMiteVia(oysterNumber)
}
