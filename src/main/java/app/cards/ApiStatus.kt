package app.cards

/**
 * How the card servers answered a card fetch.
 */
enum class ApiStatus {
    API_SUCCESS,
    API_ERROR,
    API_OFFLINE,
    API_UNAUTHORISED
}
