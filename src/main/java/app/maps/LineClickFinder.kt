package app.maps

/** Returns the click with the smallest positive distance, or null if there is none. */
fun List<LineClick>.findClosestLineClick(): LineClick? {
    // Ties keep the earliest click; an empty list yields null.
    return this
        .filter { it.clickDistance > 0 }
        .minByOrNull { it.clickDistance }
}
