/*
 * A search item for a stop point, holding its stop point id, its ics code and the lines that serve
 * it, in addition to the shared texts. Its type is always set to STOP_POINT. The mapper builds it
 * from a raw stop point match and passes in a list of already mapped lines.
 */
package uk.gov.valbelix.tflgo.search;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import uk.gov.valbelix.tflgo.entities.Line;

public final class StopPointSearchItem extends SearchItem {
    private final String icsCode;
    private final List<Line> lines;
    private final String stopPointId;

    public StopPointSearchItem(String stopPointId, String icsCode, List<Line> lines, String primaryText, String secondaryText, String primaryTextAccessible, String secondaryTextAccessible) {
        // Unlike the other item subclasses, super is called before the null checks, but a null
        // argument still throws before the constructor returns.
        super(SearchItemType.STOP_POINT, primaryText, secondaryText, primaryTextAccessible, secondaryTextAccessible, null);
        Intrinsics.checkNotNullParameter(stopPointId, "stopPointId");
        Intrinsics.checkNotNullParameter(icsCode, "icsCode");
        Intrinsics.checkNotNullParameter(lines, "lines");
        Intrinsics.checkNotNullParameter(primaryText, "primaryText");
        Intrinsics.checkNotNullParameter(secondaryText, "secondaryText");
        Intrinsics.checkNotNullParameter(primaryTextAccessible, "primaryTextAccessible");
        Intrinsics.checkNotNullParameter(secondaryTextAccessible, "secondaryTextAccessible");
        this.stopPointId = stopPointId;
        this.icsCode = icsCode;
        // The list reference is stored as given, so later changes to that list are visible through
        // getLines.
        this.lines = lines;
    }

    public final String getIcsCode() {
        return this.icsCode;
    }

    public final List<Line> getLines() {
        return this.lines;
    }

    public final String getStopPointId() {
        return this.stopPointId;
    }
}
