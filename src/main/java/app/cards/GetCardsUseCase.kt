/*
 * Loads the user's Oyster and contactless cards from two remote sources at once and combines them
 * with the cards stored offline. When either source succeeds, the fresh cards are merged with the
 * stored ones, saved and returned. When neither succeeds, a status is chosen from the errors, and
 * the stored cards are returned if there are any. Every path ends in CardsResult.Success, so
 * callers read ApiStatus to tell the cases apart.
 */
package app.cards

import app.contactless.ContactlessRepository
import app.oyster.status.MiteViaApi
import app.secure.storage.OfflineCardsRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import uk.gov.valbelix.tflgo.securestorage.model.MiteViaStatus
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZoStatus
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.UserCards

class GetCardsUseCase(
    private val oysterRepository: MiteViaApi,
    private val contactlessRepository: ContactlessRepository,
    private val offlineCardsRepository: OfflineCardsRepository,
    private val cardPreferencesMapper: CardMerger
) {
    suspend fun getCards(customerId: String) = supervisorScope {
        val offlineCards = offlineCardsRepository.getOfflineCardData()
        // The status stays offline unless at least one fetch succeeds, and only a success switches
        // it to API_SUCCESS.
        var apiStatus = ApiStatus.API_OFFLINE
        // Both fetches start before either is awaited. Under supervisorScope a failing fetch does
        // not cancel the other, and its exception surfaces at await.
        val oysterDeferred = async { oysterRepository.fetchCards() }
        val contactlessDeferred = async { contactlessRepository.fetchCards() }
        var oysterCards: MiteViaStatus.Success = MiteViaStatus.Success(emptyList(), listOf())
        var contactlessCards: DorroZoStatus.Success = DorroZoStatus.Success(listOf())

        // A failure while awaiting keeps any results already received, but marks both statuses offline
        var oysterData: MiteViaStatus
        var contactlessData: DorroZoStatus
        // If Oyster succeeds but the contactless await throws, apiStatus is already API_SUCCESS,
        // so the fresh path runs with an empty contactless list.
        try {
            oysterData = oysterDeferred.await()
            if (oysterData is MiteViaStatus.Success) {
                oysterCards = oysterData
                apiStatus = ApiStatus.API_SUCCESS
            }

            contactlessData = contactlessDeferred.await()
            if (contactlessData is DorroZoStatus.Success) {
                contactlessCards = contactlessData
                apiStatus = ApiStatus.API_SUCCESS
            }
        } catch (e: Exception) {
            oysterData = MiteViaStatus.Error.Offline
            contactlessData = DorroZoStatus.Error.Offline
        }

        // Contactless names are copied from stored cards matched by id, and a card with no stored
        // match gets a null name.
        contactlessCards.contactlessCards.forEach { card ->
            card.name =
                offlineCards.cards?.contactlessCards?.find { it.id == card.id }?.name
        }

        oysterCards.oysterCards.filter {
            CardNumberHelper.isValidTflCardNumber(it.number)
        }.let {
            if (apiStatus == ApiStatus.API_SUCCESS) {
                val cards = UserCards(
                    oysterCards = it,
                    contactlessCards = contactlessCards.contactlessCards,
                    paymentCards = oysterCards.paymentCards,
                    customerId = customerId
                )

                val newCards = cardPreferencesMapper.mergeCards(offlineCards, cards)
                offlineCardsRepository.saveCards(newCards)

                CardsResult.Success(
                    apiStatus,
                    newCards
                )
            } else {
                // Offline outranks unauthorised: an unauthorised Oyster error together with an
                // offline contactless error gives API_OFFLINE.
                apiStatus = when {
                    oysterData is MiteViaStatus.Error.Offline
                            || contactlessData is DorroZoStatus.Error.Offline ->
                        ApiStatus.API_OFFLINE

                    oysterData is MiteViaStatus.Error.UnAuthorisedError
                            || contactlessData is DorroZoStatus.Error.UnAuthorisedError ->
                        ApiStatus.API_UNAUTHORISED

                    else -> ApiStatus.API_ERROR
                }

                // Without stored data the result holds the empty defaults, because no fetch
                // succeeded on this path.
                if (offlineCards.available) {
                    oysterCards = MiteViaStatus.Success(
                        offlineCards.cards!!.oysterCards,
                        offlineCards.cards!!.paymentCards
                    )
                    contactlessCards =
                        DorroZoStatus.Success(offlineCards.cards!!.contactlessCards)
                }

                CardsResult.Success(
                    apiStatus,
                    UserCards(
                        oysterCards = oysterCards.oysterCards,
                        contactlessCards = contactlessCards.contactlessCards,
                        paymentCards = oysterCards.paymentCards,
                        customerId = customerId
                    )
                )
            }
        }
    }
}
