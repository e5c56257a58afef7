/*
 * Declares three plain constants that carry no data or serialization mapping.
 */
package uk.gov.valbelix.tflgo.model.enums

enum class SearchActions {
    SHOW_ON_MAP,
    VIEW_LIVE_INFORMATION,
    GET_DIRECTIONS
}
