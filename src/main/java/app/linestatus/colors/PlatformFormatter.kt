/*
 * Joins platform labels into one display string, collapsing runs of three or more consecutive
 * numbers into a range.
 */
package app.linestatus.colors

object PlatformFormatter {
    fun formatPlatforms(platformNumbers: List<String>): String {
        if (platformNumbers.isEmpty()) return ""
        if (platformNumbers.size == 1) return platformNumbers.first()
        if (platformNumbers.size == 2) return "${platformNumbers[0]} & ${platformNumbers[1]}"

        // A label joins the current group only if it is the integer one above the previous label.
        // Non-numeric labels always stand alone, so 1,2,3,5,A groups as [1,2,3],[5],[A].
        val consecutiveGroups = platformNumbers.fold(mutableListOf<MutableList<String>>()) { acc, platform ->
            if (acc.isEmpty() || acc.last().last().toIntOrNull() == null ||
                platform.toIntOrNull() != acc.last().last().toInt() + 1) {
                acc.add(mutableListOf(platform))
            } else {
                acc.last().add(platform)
            }
            acc
        }

        // Groups of two stay as separate labels, so 4,5 shows as "4" and "5" rather than as a
        // range.
        val formattedGroups = consecutiveGroups.flatMap { group ->
            if (group.size > 2) listOf("${group.first()}-${group.last()}")
            else group
        }

        // [1-3, 5, A] joins as "1-3, 5, A". Two labels use " & ", and a single run such as 1,2,3,4
        // gives just "1-4".
        val separator = if (formattedGroups.size > 2) ", " else " & "
        return (if (formattedGroups.size <= 2) formattedGroups.take(2).distinct() else formattedGroups)
            .joinToString(separator)
    }
}
