/*
 * Builds stop and departure text: a "via" suffix for a destination, a case-insensitive "sl"
 * route-prefix test, a direction label resource per compass point and a platform caption. The
 * object forwards each call to the matching extension function, so callers can use either form.
 */
package app.linestatus.colors

import android.content.Context
import app.res.ResIdsFour
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.arrivals.CardinalDirection

fun String.viaSuffix(
    context: Context,
): String? =
    when {
        // Swaps the leading "via" for the localised word and keeps the rest, so "via Bank" becomes
        // a space, the localised word, then " Bank". Anything not starting with "via" gives null.
        startsWith("via") -> " ${context.getString(ResIdsFour.via)}${substringAfter("via")}"
        else -> null
    }

fun String.isSlLine(): Boolean =
    startsWith("sl", ignoreCase = true)

fun CardinalDirection.directionLabel(): Int =
    when (this) {
        CardinalDirection.NORTH -> ResIdsFour.northbound
        CardinalDirection.EAST -> ResIdsFour.eastbound
        CardinalDirection.SOUTH -> ResIdsFour.southbound
        CardinalDirection.WEST -> ResIdsFour.westbound
        // UNKNOWN maps to the generic "towards" label, not to a compass heading.
        CardinalDirection.UNKNOWN -> ResIdsFour.towards
    }

object StopTextUtils {

    fun viaSuffix(towards: String, context: Context): String? = towards.viaSuffix(context)

    fun isSlLine(routeId: String): Boolean = routeId.isSlLine()

    fun directionLabel(direction: CardinalDirection): Int = direction.directionLabel()

    /**
     * The platform's number, or the pending text while it has none; where the platform serves
     * more than one direction, the direction (or the platform's group name) comes first.
     */
    fun platformText(context: Context, platformHasMultiDirection: Boolean, platform: Platform): String {
        // A platform still waiting for its number shows the pending text instead of a number.
        val number = if (platform.isWaitingPlatformNumber()) {
            context.getString(ResIdsFour.platform_number_pending)
        } else {
            context.getString(ResIdsFour.platform_number, platform.number)
        }
        if (!platformHasMultiDirection) return number
        // The group name wins over the direction; with neither, only the number text is returned.
        val direction = platform.groupName
            ?: platform.direction?.let { context.getString(it.directionLabel()) }
            ?: return number
        // Direction text, a dash, then the number text.
        return "$direction - $number"
    }
}
