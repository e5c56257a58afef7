/*
 * Wraps a Line as a search item of type LINE; all four display texts are empty strings, so the
 * wrapped line is the only data the item carries.
 */
package uk.gov.valbelix.tflgo.search;

import kotlin.jvm.internal.Intrinsics;

import uk.gov.valbelix.tflgo.entities.Line;

public final class LineSearchItem extends SearchItem {

    private final Line line;

    public LineSearchItem(Line line) {
        Intrinsics.checkNotNullParameter(line, "line");
        super(SearchItemType.LINE, "", "", "", "", null);
        this.line = line;
    }

    public final Line getLine() {
        return this.line;
    }
}
