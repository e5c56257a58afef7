/*
 * Exposes JalleTorApi.updateCardName as a suspend callable, forwarding the add and replace request
 * strings in that order.
 */
package oyster

import app.jalletor.JalleTorApi

class OysterUpdateUseCase(
    private val jalleTorRepository: JalleTorApi
) {
    suspend operator fun invoke(
        oysterNumberAddRequest: String,
        oysterNumberReplaceRequest: String
    ) = jalleTorRepository.updateCardName(
        oysterNumberAddRequest,
        oysterNumberReplaceRequest
    )
}
