package navigation

/**
 * The steps of adding an Oyster card, each a destination of the add-card nav host.
 */
enum class AddOysterCardRoute(val route: String) {
    CARD_NUMBER("cardNumber"),
    SECURITY_QUESTION("securityQuestion"),
    LAST_USED("lastUsed"),
    OYSTER_ADDED("oysterAdded"),
    CARD_NAME("cardName"),
}
