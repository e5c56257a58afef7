/*
 * Converts one raw bus line item into a Line with mode BUS. The hasIssues flag comes from all of
 * the item's status entries, and the service message comes from the first entry's reason.
 */
package uk.gov.valbelix.tflgo.linestatus.bus;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import uk.gov.valbelix.tflgo.entities.Line;
import uk.gov.valbelix.tflgo.entities.TransportMode;
import uk.gov.valbelix.tflgo.entities.disruptions.LineDisruptionInfo;
import uk.gov.valbelix.tflgo.entities.disruptions.LineServiceMessage;
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus;

public final class BusStatusMapper {
    public final Line mapToLine(RawBusLineResponseItem rawBusLineResponseItem) {
        Intrinsics.checkNotNullParameter(rawBusLineResponseItem, "rawBusLineResponseItem");
        String id = rawBusLineResponseItem.getId();
        String name = rawBusLineResponseItem.getName();
        TransportMode mode = TransportMode.BUS;
        List lineStatuses = rawBusLineResponseItem.getLineStatuses();
        boolean hasIssues = false;
        // The line has issues if any status entry carries a non-null disruption. An empty list
        // skips the scan and leaves hasIssues false.
        if (!(lineStatuses instanceof Collection) || !lineStatuses.isEmpty()) {
            Iterator it = lineStatuses.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (((RawBusStatus) it.next()).getDisruption() != null) {
                        hasIssues = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // Only the first status entry supplies the message, and getOrNull returns null for an
        // empty list instead of throwing.
        RawBusStatus rawBusStatus = (RawBusStatus) CollectionsKt.getOrNull(rawBusLineResponseItem.getLineStatuses(), 0);
        String reason = rawBusStatus != null ? rawBusStatus.getReason() : null;
        // A missing entry or a null reason becomes empty text, so the message never holds null.
        LineServiceMessage lineServiceMessage = new LineServiceMessage(reason != null ? reason : "", "");
        // Disruption details are not carried over; only the hasIssues flag reflects them.
        List<LineDisruptionInfo> disruptions = CollectionsKt.emptyList();
        LineStatus lineStatus = new LineStatus(hasIssues, lineServiceMessage, disruptions);
        return new Line(id, name, mode, null, lineStatus, null, 40, null);
    }
}
