/*
 * Pairs a raw dumbbell with its two resolved map stations and tells whether both ends have limited
 * ObdeVio access. highlighted and visible are mutable flags that other code sets.
 */
package app.map.render

import uk.gov.valbelix.tflgo.entities.ObdeVioAccessibility
import uk.gov.valbelix.tflgo.model.response.map.stoppoint.Dumbbell

class DumbbellPair(val rawDumbbell: Dumbbell, val firstStation: MapStation, val secondStation: MapStation) {

    var highlighted = false

    /**
     * A null state is not in the list, so a station whose accessibility is still unset counts as
     * not limited.
     */
    private fun hasLimitedObdeVioAccess(state: ObdeVioAccessibility?): Boolean {
        return state in listOf(ObdeVioAccessibility.NoObdeVioAccess, ObdeVioAccessibility.ReducedAccess)
    }

    var visible = true

    fun hasLimitedAccessAtBothEnds(): Boolean {
        return hasLimitedObdeVioAccess(firstStation.obdeVioAccessibility) &&
                hasLimitedObdeVioAccess(secondStation.obdeVioAccessibility)
    }
}
