/*
 * Separates an empty route and an unknown route from a resolved route that carries its Directions.
 */
package journey.planning

import uk.gov.valbelix.tflgo.entities.directions.Directions

sealed class RouteState {
    object EmptyRoute : RouteState()
    object UnknownRoute : RouteState()
    class ResolvedRoute(val directions: Directions) : RouteState()
}
