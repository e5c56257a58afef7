/*
 * A search item of type PLACE that holds a place id and optional coordinates on top of the shared
 * texts. The coordinates are the only mutable state: they may be null at construction and can be
 * set afterwards through setCoordinates. The mapper builds these items with null coordinates.
 */
package uk.gov.valbelix.tflgo.search;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import uk.gov.valbelix.tflgo.entities.Coordinates;

public final class PlaceSearchItem extends SearchItem {
    /**
     * Not final and never null-checked; null means no coordinates are known yet.
     */
    private Coordinates coordinates;
    private final String placeId;

    // Coordinates fall back to null when bit 2 is set in mask.
    public /* synthetic */ PlaceSearchItem(String placeId, Coordinates coordinates, String primaryText, String secondaryText, String primaryTextAccessible, String secondaryTextAccessible, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // With mask 2, any coordinates argument is discarded and null is stored; with mask 0 the
        // given value is kept.
        this(placeId, (mask & 2) != 0 ? null : coordinates, primaryText, secondaryText, primaryTextAccessible, secondaryTextAccessible);
    }

    public PlaceSearchItem(String placeId, Coordinates coordinates, String primaryText, String secondaryText, String primaryTextAccessible, String secondaryTextAccessible) {
        Intrinsics.checkNotNullParameter(placeId, "placeId");
        Intrinsics.checkNotNullParameter(primaryText, "primaryText");
        Intrinsics.checkNotNullParameter(secondaryText, "secondaryText");
        Intrinsics.checkNotNullParameter(primaryTextAccessible, "primaryTextAccessible");
        Intrinsics.checkNotNullParameter(secondaryTextAccessible, "secondaryTextAccessible");
        super(SearchItemType.PLACE, primaryText, secondaryText, primaryTextAccessible, secondaryTextAccessible, null);
        this.placeId = placeId;
        this.coordinates = coordinates;
    }

    public final String getPlaceId() {
        return this.placeId;
    }

    /**
     * Accepts null, which clears previously set coordinates.
     */
    public final void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public final Coordinates getCoordinates() {
        return this.coordinates;
    }
}
