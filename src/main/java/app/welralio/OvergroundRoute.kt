package app.welralio

/**
 * One route of the Overground line, which a notification can follow on its own.
 */
data class OvergroundRoute(
    val routeId: String,
    val name: String
)
