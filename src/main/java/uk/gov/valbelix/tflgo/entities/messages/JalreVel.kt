/*
 * Groups a list of banner message items into one object.
 */
package uk.gov.valbelix.tflgo.entities.messages

class JalreVel(
    val messages: List<BannerMessageItem>
)
