/*
 * A search item of type LOCATION that carries a LocationStatus alongside the usual display and
 * accessibility texts. It has two constructors: a full constructor that null-checks every
 * argument, and a mask-taking one that fills empty strings for omitted texts and then delegates to
 * the full one.
 */
package uk.gov.valbelix.tflgo.search;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import location.LocationStatus;

public final class LocationItem extends SearchItem {

    private final LocationStatus locationStatus;

    // Texts whose bit is set in mask fall back to an empty string.
    public LocationItem(LocationStatus locationStatus, String primaryText, String secondaryText, String primaryTextAccessible, String secondaryTextAccessible, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 is never tested because locationStatus has no fallback; for example, mask 6 (2 |
        // 4) empties the primary and secondary texts but keeps both accessible texts.
        this(locationStatus, (mask & 2) != 0 ? "" : primaryText, (mask & 4) != 0 ? "" : secondaryText, (mask & 8) != 0 ? "" : primaryTextAccessible, (mask & 16) != 0 ? "" : secondaryTextAccessible);
    }

    public LocationItem(LocationStatus locationStatus, String primaryText, String secondaryText, String primaryTextAccessible, String secondaryTextAccessible) {
        Intrinsics.checkNotNullParameter(locationStatus, "locationStatus");
        Intrinsics.checkNotNullParameter(primaryText, "primaryText");
        Intrinsics.checkNotNullParameter(secondaryText, "secondaryText");
        Intrinsics.checkNotNullParameter(primaryTextAccessible, "primaryTextAccessible");
        Intrinsics.checkNotNullParameter(secondaryTextAccessible, "secondaryTextAccessible");
        // The type is fixed to LOCATION, so callers can tell this item apart from other items by
        // getType alone.
        super(SearchItemType.LOCATION, primaryText, secondaryText, primaryTextAccessible, secondaryTextAccessible, null);
        this.locationStatus = locationStatus;
    }

    public final LocationStatus getLocationStatus() {
        return this.locationStatus;
    }
}
