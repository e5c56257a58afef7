package app.linestatus.view

/**
 * What the body of a line's detail shows under its header.
 */
enum class LineDetailStatus {
    GoodService,
    Disrupted,
    Closed,
    NightService
}
