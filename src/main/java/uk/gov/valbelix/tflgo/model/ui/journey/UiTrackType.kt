/*
 * Enumerates five track kinds, NONE among them, for journey UI models.
 */
package uk.gov.valbelix.tflgo.model.ui.journey

enum class UiTrackType {
    SHUTTLE_BUS,
    RIVER_BUS,
    CABLE_CAR,
    NONE,
    PUSH_BIKE
}
