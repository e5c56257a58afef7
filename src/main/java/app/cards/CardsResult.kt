/*
 * Result of loading cards: Success carries the API status and the user cards, while the two
 * failure objects carry no data.
 */
package app.cards

import uk.gov.valbelix.tflgo.securestorage.mitevia.model.UserCards

sealed class CardsResult {
    sealed class CardsFailure : CardsResult() {
        object CardsIdle : CardsFailure()
        object CardsCompleted : CardsFailure()
    }

    data class Success(
        val getCardsResult: ApiStatus,
        val userCards: UserCards
    ) : CardsResult()
}
