/*
 * An axis-aligned rectangle that stores its bounds and precomputes its centre. It offers inclusive
 * point and containment tests, and overlap tests in which touching edges do not count.
 */
package geometry;

/**
 * An axis-aligned rectangle with its centre point.
 */
public class Rect2 {
    public final double minX;
    public final double minY;
    public final double maxX;
    public final double maxY;
    public final double centerX;
    public final double centerY;

    /**
     * Arguments come in the order minX, maxX, minY, maxY. Nothing checks that min is at most max,
     * and a reversed pair makes contains false for every point. For example, (0, 4, 0, 2) gives a
     * centre of (2, 1).
     */
    public Rect2(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;

        centerX = (minX + maxX) / 2;
        centerY = (minY + maxY) / 2;
    }

    /**
     * Bounds are inclusive, so the corner (4, 2) lies inside (0, 4, 0, 2).
     */
    public boolean contains(double x, double y) {
        return (minX <= x && x <= maxX && minY <= y && y <= maxY);
    }

    /**
     * Shared edges still count, so every rectangle contains itself.
     */
    public boolean containsRect(Rect2 other) {
        return (other.minX >= minX && other.maxX <= maxX &&
                other.minY >= minY && other.maxY <= maxY);
    }

    public boolean containsPoint(
            final AnnotationDescriptorBase point
    ) {
        return (contains(point.x, point.y));
    }

    // Edges that only touch do not count as intersecting.
    public boolean intersects(double minX, double maxX , double minY, double maxY) {
        // For example, (0, 4, 0, 2) against another rectangle whose minX is 4 fails the test 4 <
        // 4, so it does not intersect.
        return (this.minX < maxX && minX < this.maxX &&
                this.minY < maxY && minY < this.maxY);
    }

    public boolean intersectsRect(Rect2 other) {
        return intersects(other.minX, other.maxX, other.minY, other.maxY);
    }
}
