/*
 * Mutable map point that holds x and y coordinates plus a location accuracy, all filled in through
 * the setters after construction.
 */
package uk.gov.valbelix.tflgo.model.helper;

public final class MapLocationPoint {
    private float locationAccuracy;
    private float x = -1.0f;
    private float y = -1.0f;

    public final float getLocationAccuracy() {
        return this.locationAccuracy;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    /**
     * Both coordinates start at -1 to mean "not set". The three-way comparisons reduce to x > -1
     * and y > -1, so (0, 0) counts as having coordinates while (-1, 5) or (3, -1) does not.
     */
    public final boolean hasCoordinates() {
        return (this.x > ((float) -1) ? 1 : (this.x == ((float) -1) ? 0 : -1)) > 0 && (this.y > ((float) -1) ? 1 : (this.y == ((float) -1) ? 0 : -1)) > 0;
    }

    public final void setLocationAccuracy(float locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void setY(float y) {
        this.y = y;
    }
}
