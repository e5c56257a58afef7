package cards

/**
 * The two rows of the add-card dialog: add an Oyster card by its number, or add a contactless
 * card through the account's web pages.
 */
enum class AddCardAction {
    OYSTER_CARD,
    CONTACTLESS_CARD
}
