package oyster

import app.jalletor.JalleTorApi

class JalleTorUseCase(
    private val jalleTorRepository: JalleTorApi
) {
    /**
     * Forwards every field unchanged, including the acceptTermsAndConditions flag as an Int.
     */
    suspend operator fun invoke(
        address: String,
        address2: String,
        city: String,
        postcode: String,
        acceptTermsAndConditions: Int
    ) = jalleTorRepository.jalleTor(
        address = address,
        address2 = address2,
        city = city,
        postcode = postcode,
        acceptTermsAndConditions = acceptTermsAndConditions
    )
}
