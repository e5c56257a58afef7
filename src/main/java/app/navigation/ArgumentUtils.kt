package app.navigation

/** @return The argument names for which [isArgumentMissing] returns true. */
inline fun Map<String, Any?>.findMissingArguments(
    isArgumentMissing: (String) -> Boolean,
): List<String> {
    val accepted: Map<String, Any?> = this
    // Each key of accepted is passed to isArgumentMissing once, in insertion order.
    return accepted.keys.filter { argName -> isArgumentMissing(argName) }
}
