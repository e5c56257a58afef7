/*
 * Immutable state for a station arrivals screen: a list of per-line states plus error, loading and
 * mode flags. LineState is sealed with three variants, each carrying an id, a name and an optional
 * no-arrival override. Frequent lines nest Direction, then Destination, then Arrival. Infrequent
 * lines hold a flat list of Arrival. Cable car lines carry only description and message text.
 */
package app.arrivals

import kotlinx.datetime.Instant as ClockInstant
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.arrivals.DepartureStatus

/**
 * Screen state for a station's arrivals. Only isObdeVioMode has no default, so callers must
 * always pass it; lines defaults to empty.
 */
data class TorreLinLineViewStateCompose constructor(
    val lines: List<LineState> = emptyList(),
    val isError: Boolean = false,
    val isLoading: Boolean = false,
    val isObdeVioMode: Boolean
) {

    /**
     * Being sealed, a when over LineState can be exhaustive without an else branch, and adding a
     * variant makes such whens fail to compile.
     */
    sealed interface LineState {
        val lineId: String
        val lineName: String
        val overrideMessage: NoArrivalInfo?

        data class Frequent(
            override val lineId: String,
            override val lineName: String,
            override val overrideMessage: NoArrivalInfo?,
            val directions: List<Direction>
        ) : LineState

        data class Infrequent(
            override val lineId: String,
            override val lineName: String,
            override val overrideMessage: NoArrivalInfo?,
            val arrivals: List<Arrival>,
        ) : LineState

        data class CableCar(
            override val lineId: String,
            override val lineName: String,
            override val overrideMessage: NoArrivalInfo?,
            val description: String,
            val message: String
        ) : LineState
    }

    data class Direction constructor(
        val name: String,
        val destinations: List<Destination>,
        val overrideMessage: NoArrivalInfo? = null
    )

    data class Destination constructor(
        val name: String?,
        val arrivals: List<Arrival>,
        val platforms: List<Platform>,
        val via: String?
    )

    /**
     * Times are kotlinx.datetime Instants, which are points in time with no zone; only the
     * scheduled time and the operator are required.
     */
    data class Arrival constructor(
        val destination: String?,
        val scheduledDepartureTime: ClockInstant,
        val actualDepartureTime: ClockInstant?,
        val platform: String?,
        val operator: String,
        val status: DepartureStatus?,
    )

    /**
     * A single constant exists, so a non-null override always means no arrival information.
     */
    enum class NoArrivalInfo {
        NO_ARRIVAL_INFORMATION
    }
}
