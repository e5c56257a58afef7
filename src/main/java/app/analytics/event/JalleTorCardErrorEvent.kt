/*
 * Alert event with a fixed add-card screen name; only the error varies.
 */
package app.analytics.event

class JalleTorCardErrorEvent(error: String) : AlertEvent("Add Oyster Card - Add Card", error)
