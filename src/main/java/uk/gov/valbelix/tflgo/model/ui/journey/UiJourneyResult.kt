package uk.gov.valbelix.tflgo.model.ui.journey

import android.os.Parcelable
import app.di.DateUtils.Companion.minutesFromNow
import java.util.Date
import kotlinx.parcelize.Parcelize
import uk.gov.valbelix.tflgo.model.enums.JourneyRequestModeType

@Parcelize
data class UiJourneyResult(
    var journeyName: String,
    var subTitle: String,
    var legList: List<UiJourneyLegResult>,
    var fare: UiJourneyFare,
    var journeyTime: String,
    var journeyAccess: String,
    var duration: Int,
    var requestMode: JourneyRequestModeType,
    var requestTimeIs: String,
    var startDate: Date,
) : Parcelable {
    /**
     * Placeholder result: no legs, zero fare and duration, NO_MODE, and startDate set to now. With
     * no legs, isBusJourney and isSuperloopJourney are false, since any() fails on an empty list.
     */
    constructor(journeyTitle: String, requestTimeIs: String) : this(
        journeyTitle,
        "",
        listOf(),
        UiJourneyFare(0, ""),
        "",
        "",
        0,
        JourneyRequestModeType.NO_MODE,
        requestTimeIs,
        Date()
    )

    val journeyDisplayName: String
        get() = when {
            // A bus-only request overrides every name, including the Fastest relabelling below.
            requestMode == JourneyRequestModeType.BUS -> "Bus only"

            // The "Fastest" option is labelled by whether the user asked for a departure or arrival time
            journeyName == "Fastest" -> {
                // Matches exact lowercase strings only; any other value keeps the plain name.
                when (requestTimeIs) {
                    "departing" -> "Arrives first"
                    "arriving" -> "Arrives closest"
                    else -> journeyName
                }
            }

            else -> journeyName
        }

    val isWalkingRequest: Boolean
        get() = requestMode == JourneyRequestModeType.WALK

    val isCyclingRequest: Boolean
        get() = requestMode == JourneyRequestModeType.CYCLE

    val isBusRequest: Boolean
        get() = requestMode == JourneyRequestModeType.BUS

    @Suppress("BooleanMethodIsAlwaysInverted")
    val isJourneyInFutureForDisruptions: Boolean
        get() = startDate.minutesFromNow() > 180

    // At least one bus leg, and every leg is either a bus or walking
    val isBusJourney: Boolean
        get() = legList.any { it.isBus() } && legList.all { it.isWalking() || it.isBus() }

    // At least one Superloop leg, and every leg is either Superloop or walking
    val isSuperloopJourney: Boolean
        get() = legList.any { it.isSuperloop() } && legList.all { it.isWalking() || it.isSuperloop() }
}
