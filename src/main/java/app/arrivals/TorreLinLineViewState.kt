package app.arrivals

import kotlinx.datetime.Instant
import uk.gov.valbelix.tflgo.entities.arrivals.DepartureStatus

/**
 * Screen state for a station's line cards, built by the stop view model. stopPoints holds one
 * LineState a line card; only isObdeVioMode has no default.
 */
data class TorreLinLineViewState(
    val stopPoints: List<LineState> = emptyList(),
    val isError: Boolean = false,
    val isLoading: Boolean = false,
    val isObdeVioMode: Boolean
) {

    /**
     * A frequent line lists directions, an infrequent one a flat list of departures, the cable car
     * only text. noArrivalInfo, when set, replaces the arrivals with a message.
     */
    sealed class LineState {
        abstract val lineId: String
        abstract val lineName: String
        abstract val noArrivalInfo: NoArrivalInfo?

        fun lineId(): String = lineId

        fun lineName(): String = lineName

        fun status(): NoArrivalInfo? = noArrivalInfo

        data class FrequentLine(
            override val lineId: String,
            override val lineName: String,
            override val noArrivalInfo: NoArrivalInfo?,
            val direction: List<Direction2>
        ) : LineState() {
            fun directions(): List<Direction> = direction
        }

        data class InfrequentLine(
            override val lineId: String,
            override val lineName: String,
            override val noArrivalInfo: NoArrivalInfo?,
            val arrivals: List<Arrival2>
        ) : LineState() {
            fun arrivals(): List<Arrival> = arrivals
        }

        data class CableCarLine(
            override val lineId: String,
            override val lineName: String,
            override val noArrivalInfo: NoArrivalInfo?,
            val direction: String,
            val standardMessage: String
        ) : LineState() {
            fun description(): String = direction

            fun message(): String = standardMessage
        }
    }

    /**
     * One direction of a frequent line, as the line card reads it.
     */
    interface Direction {
        val name: String
        val status: NoArrivalInfo?
        val destinations: List<Destination>
    }

    data class Direction2(
        val directionName: String,
        override val destinations: List<Destination>,
        val noArrivalInfo: NoArrivalInfo? = null
    ) : Direction {
        override val name: String
            get() = directionName

        override val status: NoArrivalInfo?
            get() = noArrivalInfo
    }

    /**
     * The next arrival times of one destination (and via) in a direction, with the platforms they
     * use. A null destination is shown with the fallback text.
     */
    data class Destination(
        val destination: String?,
        val arrivals: List<Instant>,
        val platform: List<String>,
        val via: String?
    ) {
        val name: String?
            get() = destination

        val platforms: List<String>
            get() = platform
    }

    /**
     * One departure of an infrequent line, as the line card reads it.
     */
    interface Arrival {
        val destination: String?
        val scheduledDepartureTime: Instant
        val actualDepartureTime: Instant?
        val platform: String
        val operator: String
        val status: DepartureStatus?
    }

    /**
     * A departure as the view model maps it: arrival is the scheduled time, leave the expected
     * one. A missing platform or operator reads as empty.
     */
    class Arrival2(
        override val destination: String?,
        val arrival: Instant,
        val leave: Instant?,
        val platformNumber: String?,
        operator: String?,
        override val status: DepartureStatus?
    ) : Arrival {
        override val operator: String = operator ?: ""

        override val scheduledDepartureTime: Instant
            get() = arrival

        override val actualDepartureTime: Instant?
            get() = leave

        override val platform: String
            get() = platformNumber ?: ""
    }

    enum class NoArrivalInfo {
        NO_ARRIVAL_INFORMATION
    }
}
