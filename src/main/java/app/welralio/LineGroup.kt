/*
 * Each constant carries its OvergroundRoute, which pairs a lowercase route ID with a display name.
 * For example, Weaver gives routeId "weaver" and name "Weaver".
 */
package app.welralio

/**
 * The named routes of the Overground line.
 */
enum class LineGroup(val route: OvergroundRoute) {
    Liberty(OvergroundRoute("liberty", "Liberty")),
    Lioness(OvergroundRoute("lioness", "Lioness")),
    Mildmay(OvergroundRoute("mildmay", "Mildmay")),
    Suffragette(OvergroundRoute("suffragette", "Suffragette")),
    Weaver(OvergroundRoute("weaver", "Weaver")),
    Windrush(OvergroundRoute("windrush", "Windrush"))
}
