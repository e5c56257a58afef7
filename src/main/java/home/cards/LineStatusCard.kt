/*
 * Returns the loaded global lines status, or null for any other card state.
 */
package home.cards

internal fun LineStatusCardState.toGlobalLinesStatus() = (this as? LineStatusCardState.LinesStatusLoaded)?.globalLinesStatus
