package uk.gov.valbelix.tflgo.entities.events

/**
 * EventMessageItem represents an individual event marker/message.
 */
data class EventMessageItem(
    val endDatetime: String,
    val isHighAlert: Boolean,
    val priority: String,
    val startDatetime: String,
    val subtitle: String,
    val title: String,
    val url: String?
)
