/*
 * Turns a raw line status response into a GlobalLinesStatus by mapping three parts separately: the
 * service type string, the three all-lines flags and the list of per-line entries. map hands each
 * part to a private helper, and mapLines calls mapServiceMessage and mapDisruptionDetails for
 * every raw line. The class holds no state, so one instance can be reused across responses.
 */
package uk.gov.valbelix.tflgo.linestatus;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import uk.gov.valbelix.tflgo.entities.Line;
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType;
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesState;
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus;
import uk.gov.valbelix.tflgo.entities.disruptions.LineDisruptionInfo;
import uk.gov.valbelix.tflgo.entities.disruptions.LineServiceMessage;
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus;

public final class LineStatusDataMapperImpl implements LineStatusDataMapper {
    @Override
    public GlobalLinesStatus map(RawLineStatusResponse rawLineStatusResponse) {
        Intrinsics.checkNotNullParameter(rawLineStatusResponse, "rawLineStatusResponse");
        return new GlobalLinesStatus(
                mapServiceType(rawLineStatusResponse.getServiceType()),
                mapStatus(
                        rawLineStatusResponse.getAllLinesClosed(),
                        rawLineStatusResponse.getAllLinesGoodService(),
                        rawLineStatusResponse.getAllLinesDisrupted()
                ),
                mapLines(rawLineStatusResponse.getLines()));
    }

    /**
     * Produces one Line per raw entry, in the same order, and an empty input yields an empty
     * result. Only id, name and status come from the raw entry; the other constructor arguments
     * are fixed.
     */
    private final List<Line> mapLines(List<RawLineStatus> lineStatus) {
        // Presizes the list to the input's size, or to 10 if the input is not a Collection.
        List<Line> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lineStatus, 10));
        for (RawLineStatus status : lineStatus) {
            result.add(
                    new Line(
                            status.getId(),
                            status.getName(),
                            null,
                            null,
                            new LineStatus(
                                    status.getHasIssues(),
                                    mapServiceMessage(status.getServiceMessage()),
                                    mapDisruptionDetails(status.getDisruptions())
                            ),
                            null,
                            44,
                            null));
        }
        return result;
    }

    /**
     * Copies each disruption's status and description into a LineDisruptionInfo, keeping the input
     * order.
     */
    private final List<LineDisruptionInfo> mapDisruptionDetails(
            List<RawLineDisruption> disruptions) {
        List<LineDisruptionInfo> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(disruptions, 10));
        for (RawLineDisruption disruption : disruptions) {
            result.add(new LineDisruptionInfo(disruption.getStatus(), disruption.getDescription()));
        }
        return result;
    }

    /**
     * Keeps the current-service text and the additional information exactly as received. A null
     * message throws NullPointerException here.
     */
    private final LineServiceMessage mapServiceMessage(RawLineServiceMessage rawLineServiceMessage) {
        return new LineServiceMessage(
                rawLineServiceMessage.getCurrentService(),
                rawLineServiceMessage.getAdditionalInformation());
    }

    private final GlobalLinesServiceType mapServiceType(String serviceType) {
        // The hash comparison only narrows the candidates, and equals then confirms the exact
        // case-sensitive text, so "night" or "REGULAR" falls through to Unknown.
        int hashCode = serviceType.hashCode();
        if (hashCode != -1543850116) {
            if (hashCode == 75265016 && serviceType.equals("Night")) {
                return GlobalLinesServiceType.Night;
            }
        } else if (serviceType.equals("Regular")) {
            return GlobalLinesServiceType.Regular;
        }
        // Any other value maps to Unknown rather than failing.
        return GlobalLinesServiceType.Unknown;
    }

    private final GlobalLinesState mapStatus(
            boolean allLinesClosed,
            boolean allLinesGoodService,
            boolean allLinesDisrupted) {

        // Flags are checked in priority order, so Closed wins over the others. For example,
        // closed=false, goodService=true, disrupted=true gives GoodService, and all three false
        // gives PartiallyDisrupted.
        return allLinesClosed ? GlobalLinesState.Closed :
                allLinesGoodService ? GlobalLinesState.GoodService :
                        allLinesDisrupted ? GlobalLinesState.FullyDisrupted :
                                GlobalLinesState.PartiallyDisrupted;
    }
}
