/*
 * Lists the home cards in display order; the payment variant adds Journeys after Search, Buses and
 * LineStatus.
 */
package home.cards

sealed class CardOptions {
    data class WithPayment(val optionList: MutableList<CardOption> = mutableListOf(CardOption.Search, CardOption.Buses, CardOption.LineStatus, CardOption.Journeys)) : CardOptions()
    data class WithoutPayment(val optionList: MutableList<CardOption> = mutableListOf(CardOption.Search, CardOption.Buses, CardOption.LineStatus)) : CardOptions()

    /**
     * The enum order must match the list order, because the adapter refreshes LineStatus by its
     * ordinal.
     */
    enum class CardOption {
        Search,
        Buses,
        LineStatus,
        Journeys
    }
}
