package app.mitevia.ui

import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivityBase

/**
 * Injects the card list (CardsActivity, which is internal to its package, so it is taken as its
 * base); the application's graph implements it.
 */
interface CardsActivityInjector {
    fun injectCardsActivity(activity: CardsActivityBase)
}
