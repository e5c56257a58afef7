/*
 * Lists seven UI model kinds, NOTSET among them.
 */
package uk.gov.valbelix.tflgo.model.enums;

public enum UiModelType {
    LINE,
    STOPPOINT,
    LOCATION,
    TEXT,
    RIVER,
    MAPDECORATION,
    NOTSET
}
