/*
 * Two-value outcome flag that tells UI code whether a lookup found something.
 */
package uk.gov.valbelix.tflgo.model.helper;

public enum UiResultStatus {
    Found,
    NotFound
}
