/*
 * Shares the name "Continue - Zones" with BusTramZonesEvent; only the key names differ.
 */
package app.analytics.event

class STicketZonesEvent(from: String, to: String) : AnalyticsEvent.StateEvent("Continue - Zones", mapOf("FromSTicket" to from, "ToSticket" to to))
