/*
 * Builds the text for a platform's arrival row: a label for the next train, the follow-up times
 * and an overall status line. It also provides a helper that sets an image's end margin. Every
 * arrivals list is read with index 0 as the next train and the rest, via drop(1), as the trains
 * after it. Only followers with a positive minute count are shown, and at most two of them.
 * statusText, arrivalText and nextArrivalText check the disruption type first, then a part closure
 * matching this platform, then the line's highest-severity disruption, and only after that the
 * minute counts. When a closure matches, statusText and arrivalText show a closed, no-service or
 * planned-closure string resource instead of times, and nextArrivalText returns blank.
 */
package app.ui

import app.res.DimenRes
import app.res.ResIdsFour
import app.torrelin.JalteVioData
import app.torrelin.JalteVioType
import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.entities.disruptions.Severity
import uk.gov.valbelix.tflgo.entities.disruptions.severity

/**
 * Requires the image to sit in a ConstraintLayout, since the cast throws otherwise; getDimension
 * yields pixels as a float, which toInt truncates.
 */
fun applyMarginEnd(image: ImageView, useLargeMargin: Boolean, context: Context) {
    val layoutParams = image.layoutParams
    val marginLayoutParams = layoutParams as ConstraintLayout.LayoutParams
    if (useLargeMargin) {
        marginLayoutParams.marginEnd =
            context.resources.getDimension(DimenRes.marginLarge).toInt()
    } else if (!useLargeMargin) {
        marginLayoutParams.marginEnd =
            context.resources.getDimension(DimenRes.marginSmall).toInt()
    }
    // Assigning the params back is what makes the view apply the new margin.
    image.layoutParams = marginLayoutParams
}

/**
 * Builds follow-up clock times: the first arrival is skipped, followers with zero or negative
 * minutes are dropped, and those without an expectedTime are left out, so three listed arrivals
 * can still give a single time.
 */
fun thenAtText(arrivals: List<Arrival>): String {
    val nextArrivals = arrivals.drop(1).filter { it.timeToArrivalInMinutes > 0 }
    val times = nextArrivals.mapNotNull { it.expectedTime?.let { date -> date.formatTime() } }

    return when {
        times.isEmpty() -> ""
        // Only exactly one time reaches this branch, e.g. "then at 09:05"; with two or more times,
        // only the first two are used.
        times.size < 2 -> "then at ${times[0]}"
        times.size >= 2 -> "then ${times[0]}, and at ${times[1]}"
        else -> ""
    }
}

/**
 * Example: minutes [2, 0, 5, 9] become [0, 5, 9] after drop(1) and [5, 9] after the filter, giving
 * "then 5 min, and in 9 min".
 */
fun thenInMinutesText(arrivals: List<Arrival>): String {
    if (arrivals.isEmpty()) return ""
    val nextArrivals =
        arrivals.map { it.timeToArrivalInMinutes }.toList().drop(1).filter { it > 0 }

    // Create arrivalText based on available next arrivals
    return when {
        nextArrivals.isEmpty() -> ""
        nextArrivals.size == 1 -> "then in ${nextArrivals[0]} min"
        nextArrivals.size > 1 -> "then ${nextArrivals[0]} min, and in ${nextArrivals[1]} min"
        else -> ""
    }
}

/**
 * A null disruptionData goes straight to the minute text; otherwise the first matching check wins,
 * so a RealTimeClosure shows the no-service text even when the line is also closed.
 */
fun statusText(
    context: Context,
    arrivals: List<Arrival>,
    disruptionData: JalteVioData?,
    platform: Platform,
    line: Line?
): String {
    if (disruptionData != null) {


        val isObdeVio =
            JalteVioType.obdeVioTypes().contains(disruptionData.jalteVioType)
        // A planned part closure only counts when matchesPlatform says it affects this platform,
        // which is checked below.
        val isPartClosure =
            disruptionData.jalteVioType == JalteVioType.PlannedPartClosure

        // Null when line is null or has no disruption, and null is not in the closure list, so no
        // line closure is seen.
        val statusSeverityLine = line?.getHighestSeverityDisruption()?.severity
        val isLineClosure = statusSeverityLine in listOf(
            Severity.PLANNED_CLOSURE,
            Severity.CLOSED,
            Severity.SERVICE_CLOSED
        )


        return if (disruptionData.jalteVioType == JalteVioType.RealTimeClosure) {
            context.getString(ResIdsFour.noServiceText)
        } else if (isObdeVio) {
            context.getString(ResIdsFour.closedText)
        } else if (isPartClosure && disruptionData.matchesPlatform(platform)) {
            context.getString(ResIdsFour.closedText)
        } else if (isLineClosure) {
            // CLOSED and SERVICE_CLOSED show the closed text; the only other severity that reaches
            // here is PLANNED_CLOSURE.
            when (statusSeverityLine) {
                Severity.CLOSED, Severity.SERVICE_CLOSED -> {
                    context.getString(ResIdsFour.closedText)
                }

                else -> {
                    when (line?.getHighestSeverityDisruption()?.severity) {
                        Severity.PLANNED_CLOSURE -> {
                            context.getString(ResIdsFour.plannedClosureText)
                        }

                        else -> {
                            thenInMinutesText(arrivals)
                        }


                    }
                }
            }

        } else {
            thenInMinutesText(arrivals)
        }
    } else {
        return thenInMinutesText(arrivals)
    }

}

/**
 * Uses the same check order as statusText, but the line closure checks still run when
 * disruptionData is null; an empty list gives the no-service text, and followers are shown as bare
 * numbers.
 */
fun arrivalText(
    context: Context,
    arrivals: List<Arrival>,
    disruptionData: JalteVioData?,
    platform: Platform,
    line: Line?
): String {
    // The null check comes first, so a missing type is never looked up in obdeVioTypes.
    val isObdeVio =
        disruptionData?.jalteVioType != null &&
            JalteVioType.obdeVioTypes().contains(disruptionData.jalteVioType)
    val isPartClosure =
        disruptionData?.jalteVioType == JalteVioType.PlannedPartClosure

    val statusSeverityLine = line?.getHighestSeverityDisruption()?.severity
    val isLineClosure = statusSeverityLine in listOf(
        Severity.PLANNED_CLOSURE,
        Severity.CLOSED,
        Severity.SERVICE_CLOSED
    )


    return if (disruptionData?.jalteVioType == JalteVioType.RealTimeClosure) {
        context.getString(ResIdsFour.noServiceText)
    } else if (isObdeVio) {
        context.getString(ResIdsFour.closedText)
    } else if (isPartClosure && disruptionData != null && disruptionData.matchesPlatform(platform)) {
        context.getString(ResIdsFour.closedText)
    } else if (isLineClosure) {
        when (statusSeverityLine) {
            Severity.CLOSED, Severity.SERVICE_CLOSED -> {
                context.getString(ResIdsFour.closedText)
            }

            else -> {
                when (line?.getHighestSeverityDisruption()?.severity) {
                    Severity.PLANNED_CLOSURE -> {
                        context.getString(ResIdsFour.plannedClosureText)
                    }

                    else -> {
                        // A non-empty list whose followers all have zero or negative minutes gives
                        // blank text, not the no-service text.
                        if (arrivals.isEmpty()) {
                            return context.getString(ResIdsFour.noServiceText)
                        }
                        val nextArrivals =
                            arrivals.map { it.timeToArrivalInMinutes }.toList().drop(1)
                                .filter { it > 0 }

                        // Create arrivalText based on available next arrivals
                        return when (nextArrivals.size) {
                            0 -> ""
                            1 -> {
                                // " min" is added after the last number only when the first
                                // arrival is under a minute; e.g. minutes [0, 3] give "then 3
                                // min", but [4, 6] give "then 6".
                                val formattedArrivals = if (arrivals.first()
                                        .timeToArrivalInMinutes < 1
                                )
                                    " min"
                                else ""
                                "then ${nextArrivals[0]}$formattedArrivals"
                            }

                            else -> {

                                val formattedArrivals = if (arrivals.first()
                                        .timeToArrivalInMinutes < 1
                                )
                                    " min"
                                else ""
                                "then ${nextArrivals[0]}, ${nextArrivals[1]}$formattedArrivals"
                            }
                        }
                    }
                }
            }
        }

    } else {
        if (arrivals.isEmpty()) {
            return context.getString(ResIdsFour.noServiceText)
        }
        // Follows the same rule as above: minutes [0, 3, 7, 12] give "then 3, 7 min", and the
        // third follower is dropped.
        val nextArrivals = arrivals.map { it.timeToArrivalInMinutes }.toList().drop(1)
            .filter { it > 0 }
        // Create arrivalText based on available next arrivals
        return when (nextArrivals.size) {
            0 -> ""
            1 -> {
                val formattedArrivals =
                    if (arrivals.first().timeToArrivalInMinutes < 1) " min" else ""
                "then ${nextArrivals[0]}$formattedArrivals"
            }
            else -> {
                val formattedArrivals =
                    if (arrivals.first().timeToArrivalInMinutes < 1) " min" else ""
                "then ${nextArrivals[0]}, ${nextArrivals[1]}$formattedArrivals"
            }
        }
    }

}

/**
 * Builds the label for the next train alone; it is blank under a matching closure, a line closure
 * or an empty list, and the empty check also keeps first() below from throwing.
 */
fun nextArrivalText(
    context: Context,
    arrivals: List<Arrival>,
    disruptionData: JalteVioData?,
    platform: Platform,
    line: Line?
): String {
    val isObdeVio =
        disruptionData?.jalteVioType != null &&
            JalteVioType.obdeVioTypes().contains(disruptionData.jalteVioType)
    val isPartClosure =
        disruptionData?.jalteVioType == JalteVioType.PlannedPartClosure

    val statusSeverityLine = line?.getHighestSeverityDisruption()?.severity
    val isLineClosure = statusSeverityLine in listOf(
        Severity.PLANNED_CLOSURE,
        Severity.CLOSED,
        Severity.SERVICE_CLOSED
    )
    if (isObdeVio || (isPartClosure && disruptionData != null && disruptionData.matchesPlatform(platform)) || isLineClosure || arrivals.isEmpty()) {
        return ""
    }
    return arrivals.map { it.timeToArrivalInMinutes }.toList().first().let {
        // Zero or negative minutes show the due text; otherwise a value such as 4 gives "4 min".
        if (it < 1) {
            context.getString(ResIdsFour.dueText)
        } else {
            "$it min"
        }
    }

}

/**
 * Exposes the Date formatTime extension as a plain function on an object.
 */
object ArrivalTexts {

    /** The time as hours and minutes, e.g. 09:05. */
    fun formatTime(date: Date): String = date.formatTime()
}
