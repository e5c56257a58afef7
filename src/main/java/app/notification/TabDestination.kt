/*
 * Enumerates tabs, each pairing an id string with a view name; its companion object is empty.
 */
package app.notification

enum class TabDestination(val id: String, val viewName: String) {
    MAP("map", "mapView"),
    STATUS("statusBoard", "status"),
    SEARCH("search", "search"),
    PAYMENTS("payments", "payments"),
    ACCOUNT("account", "account");

    companion object
}
