/*
 * State event "Continue - Zones" carrying the starting and ending bus-tram zones.
 */
package app.analytics.event

class BusTramZonesEvent(from: String, to: String) : AnalyticsEvent.StateEvent("Continue - Zones", mapOf("FromBus-Tram" to from, "ToBus-Tram" to to))
