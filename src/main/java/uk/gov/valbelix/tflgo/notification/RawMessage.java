/*
 * Immutable pair of accessibility text and display text for one message from the messages
 * endpoint. Unlike the list in RawMessageResponse, neither field is checked for null.
 */
package uk.gov.valbelix.tflgo.notification;

public final class RawMessage {
    private final String accessibilityText;
    private final String displayText;

    public RawMessage(String accessibilityText, String displayText) {
        this.accessibilityText = accessibilityText;
        this.displayText = displayText;
    }

    public final String getAccessibilityText() {
        return this.accessibilityText;
    }

    public final String getDisplayText() {
        return this.displayText;
    }
}
