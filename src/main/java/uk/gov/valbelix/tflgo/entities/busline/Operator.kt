package uk.gov.valbelix.tflgo.entities.busline

/**
 * This class is not Serializable, so it cannot sit in a serialized entity's fields.
 */
data class Operator(
        val id: String?,
        val name: String?,
        val agency: String?
)
