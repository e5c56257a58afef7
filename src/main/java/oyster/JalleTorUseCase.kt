/*
 * Wraps JalleTorApi.jalleTorCard as a suspend callable that passes the address lines, city,
 * postcode and terms flag straight through.
 */
package oyster

import app.jalletor.JalleTorApi

class JalleTorUseCase(
    private val jalleTorRepository: JalleTorApi
) {
    suspend operator fun invoke(
        address: String,
        address2: String,
        city: String,
        postcode: String,
        acceptTermsAndConditions: Int
    ) = jalleTorRepository.jalleTorCard(
        address,
        address2,
        city,
        postcode,
        acceptTermsAndConditions
    )
}
