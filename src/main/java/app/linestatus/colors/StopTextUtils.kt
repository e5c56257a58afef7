package app.linestatus.colors

import android.content.Context
import app.res.ResIdsFour
import uk.gov.valbelix.tflgo.entities.arrivals.CardinalDirection

fun String.viaSuffix(
    context: Context,
): String? =
    when {
        // Matches lowercase "via" only. "via X" becomes a space, the localized via word, then "
        // X". Other strings give null.
        startsWith("via") -> " ${context.getString(ResIdsFour.via)}${substringAfter("via")}"
        else -> null
    }

/**
 * Case-insensitive, so "SL1" and "sl1" both match.
 */
fun String.isSlLine(): Boolean =
    startsWith("sl", ignoreCase = true)

fun CardinalDirection.directionLabel(): Int =
    when (this) {
        CardinalDirection.NORTH -> ResIdsFour.northbound
        CardinalDirection.EAST -> ResIdsFour.eastbound
        CardinalDirection.SOUTH -> ResIdsFour.southbound
        CardinalDirection.WEST -> ResIdsFour.westbound
        // An unknown direction falls back to the towards label.
        CardinalDirection.UNKNOWN -> ResIdsFour.towards
    }
