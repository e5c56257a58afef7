/*
 * Names four kinds of stored preference as enum constants.
 */
package uk.gov.valbelix.tflgo.model.enums;

public enum SharedPreferenceType {
    ACCESS_PREFERENCE,
    ONBOARDING,
    USAGE_DATA,
    LINE_STATUS_READ
}
