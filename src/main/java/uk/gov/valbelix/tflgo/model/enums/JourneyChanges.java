/*
 * Enumerates journeys by number of changes, each constant holding its count from 0 to 5.
 */
package uk.gov.valbelix.tflgo.model.enums;

public enum JourneyChanges {
    DIRECT(0),
    ONE_CHANGE(1),
    TWO_CHANGE(2),
    THREE_CHANGE(3),
    FOUR_CHANGE(4),
    FIVE_CHANGE(5);
    
    private final int change;

    JourneyChanges(int change) {
        this.change = change;
    }

    public final int getChange() {
        return this.change;
    }
}
