/*
 * Mutable pair of integer event coordinates that can be set at construction or changed later
 * through the setters.
 */
package uk.gov.valbelix.tflgo.model.helper;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TouchPoint {
    private int eventX;
    private int eventY;

    public final int getEventX() {
        return this.eventX;
    }

    public final int getEventY() {
        return this.eventY;
    }

    public final void setEventX(int eventX) {
        this.eventX = eventX;
    }

    public final void setEventY(int eventY) {
        this.eventY = eventY;
    }

    public TouchPoint(int x, int y) {
        this.eventX = x;
        this.eventY = y;
    }

    /**
     * Mask 3 has both bit 1 and bit 2 set, so x and y both fall back to 0 and the new point starts
     * at (0, 0).
     */
    public TouchPoint() {
        this(0, 0, 3, null);
    }

    // Default-argument constructor: bits in defaultsMask select which arguments fall back to 0
    public TouchPoint(int x, int y, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, TouchPoint(5, 7, 1, null) gives (0, 7), because only bit 1 is set. The
        // marker argument is never read.
        this((defaultsMask & 1) != 0 ? 0 : x, (defaultsMask & 2) != 0 ? 0 : y);
    }
}
