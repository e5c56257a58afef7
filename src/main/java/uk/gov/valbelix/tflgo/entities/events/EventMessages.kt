package uk.gov.valbelix.tflgo.entities.events

/**
 * EventMessages represents a list of EventMessageItems.
 */
class EventMessages : ArrayList<EventMessageItem>()
