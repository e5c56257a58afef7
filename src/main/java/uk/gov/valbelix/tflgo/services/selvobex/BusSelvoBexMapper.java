/*
 * Converts a raw bus route response into a BusSelvoBex entity. mapToBusSelvoBex maps each line
 * route and each stop-point sequence in source order. Each sequence maps each of its stops, and
 * each stop maps its mode ids through TransportMode.findById and its connecting lines through
 * mapLinesForBusRoute. That step drops bus lines, limits National Rail lines and moves one rail
 * line to the end. Service-type strings become Regular, Night or Unknown, and unrecognised
 * directions become ALL. The class holds no fields, so calls share no state.
 */
package uk.gov.valbelix.tflgo.services.selvobex;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;

import uk.gov.valbelix.tflgo.entities.Direction;
import uk.gov.valbelix.tflgo.entities.Lines;
import uk.gov.valbelix.tflgo.entities.TransportMode;
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType;
import uk.gov.valbelix.tflgo.entities.selvobex.BusSelvoBex;
import uk.gov.valbelix.tflgo.entities.selvobex.BusStop;
import uk.gov.valbelix.tflgo.entities.selvobex.BusStopLine;
import uk.gov.valbelix.tflgo.entities.selvobex.LineRoute;
import uk.gov.valbelix.tflgo.entities.selvobex.StopPointSequence;

import kotlin.jvm.internal.Intrinsics;

public final class BusSelvoBexMapper {

    /**
     * Example: [Central tube, 92 bus, Southern rail, Thameslink rail, Southeastern rail] drops the
     * bus, keeps Southern, keeps Thameslink, drops Southeastern, then moves Southern to the end,
     * giving [Central, Thameslink, Southern]. Thameslink itself counts as a rail line already
     * present, so if it comes before Southern, Southern is dropped.
     */
    private final List<BusStopLine> mapLinesForBusRoute(List<RawBusStopLine> lines) {
        // Keeps first-seen order and skips any line equal, by BusStopLine's own equality, to one
        // already added.
        LinkedHashSet<BusStopLine> uniqueLines = new LinkedHashSet<>();
        ArrayList<RawBusStopLine> nonBusLines = new ArrayList<>();
        for (RawBusStopLine rawLine : lines) {
            // Intrinsics.areEqual accepts null, so a line with no mode id is treated as non-bus
            // and kept.
            if (!Intrinsics.areEqual(rawLine.getMode(), TransportMode.BUS.getId())) {
                nonBusLines.add(rawLine);
            }
        }
        // Presizes to the source's size when it is a collection, otherwise to 10.
        ArrayList<BusStopLine> nonBusStopLines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonBusLines, 10));
        for (RawBusStopLine rawLine : nonBusLines) {
            nonBusStopLines.add(new BusStopLine(rawLine.getId(), rawLine.getName(),
                    TransportMode.Companion.findById(rawLine.getMode())));
        }
        for (BusStopLine busStopLine : nonBusStopLines) {
            if (busStopLine.getMode() == TransportMode.NATIONAL_RAIL) {
                boolean hasNationalRail = false;
                // Scans everything added so far for each rail line; the flag only says whether any
                // rail line is already present.
                for (BusStopLine added : uniqueLines) {
                    if (added.getMode() == TransportMode.NATIONAL_RAIL) {
                        hasNationalRail = true;
                        break;
                    }
                }
                // Besides Thameslink, only the first National Rail line is kept
                if (hasNationalRail && !Intrinsics.areEqual(busStopLine.getId(), Lines.Thameslink.getId())) {
                    continue;
                }
            }
            uniqueLines.add(busStopLine);
        }
        // Copied into a list so the chosen rail line can be removed and re-appended by index.
        List<BusStopLine> lineList = new ArrayList<>(uniqueLines);
        // The first non-Thameslink National Rail line is moved to the end
        int index = 0;
        int nationalRailIndex = -1;
        for (BusStopLine busStopLine : lineList) {
            if (busStopLine.getMode() == TransportMode.NATIONAL_RAIL
                    && !Intrinsics.areEqual(busStopLine.getId(), Lines.Thameslink.getId())) {
                nationalRailIndex = index;
                break;
            }
            index++;
        }
        // -1 means no non-Thameslink rail line was kept, and the order is left as is.
        if (nationalRailIndex != -1) {
            BusStopLine nationalRailLine = lineList.get(nationalRailIndex);
            lineList.remove(nationalRailIndex);
            lineList.add(nationalRailLine);
        }
        return lineList;
    }

    private final GlobalLinesServiceType mapServiceType(String serviceType) {
        // Exact, case-sensitive match; null or any other text such as "night" maps to Unknown.
        if (Intrinsics.areEqual(serviceType, "Regular")) {
            return GlobalLinesServiceType.Regular;
        }
        if (Intrinsics.areEqual(serviceType, "Night")) {
            return GlobalLinesServiceType.Night;
        }
        return GlobalLinesServiceType.Unknown;
    }

    private final BusStop mapToBusStop(RawBusStop stop) {
        String stationId = stop.getStationId();
        String icsId = stop.getIcsId();
        String parentId = stop.getParentId();
        String topMostParentId = stop.getTopMostParentId();
        Iterable<String> modes = stop.getModes();
        ArrayList<TransportMode> modeList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(modes, 10));
        for (String mode : modes) {
            // Mode ids map one for one and in order, so the list has as many entries as the raw
            // modes.
            modeList.add(TransportMode.Companion.findById(mode));
        }
        String stopType = stop.getStopType();
        // Each stop's connecting lines go through the bus-dropping and rail-limiting rules.
        List<BusStopLine> stopLines = this.mapLinesForBusRoute(stop.getLines());
        Boolean status = stop.getStatus();
        String id = stop.getId();
        String name = stop.getName();
        double lat = stop.getLat();
        double lon = stop.getLon();
        String towards = stop.getTowards();
        String stopLetter = stop.getStopLetter();
        return new BusStop(stationId, icsId, parentId, topMostParentId, modeList, stopType, stopLines, status, id, name,
                lat, lon, towards, stopLetter, null, null, 0xC000, null);
    }

    private final LineRoute mapToLineRoute(RawLineRoute route) {
        String name = route.getName();
        Iterable<String> naptanIds = route.getNaptanIds();
        // The route gets its own list of ids rather than the raw iterable.
        ArrayList<String> naptanIdList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(naptanIds, 10));
        for (String naptanId : naptanIds) {
            naptanIdList.add(naptanId);
        }
        GlobalLinesServiceType serviceType = this.mapServiceType(route.getServiceType());
        return new LineRoute(name, naptanIdList, serviceType);
    }

    private final StopPointSequence mapToStopPointSequence(RawStopPointSequence sequence) {
        String lineId = sequence.getLineId();
        String lineName = sequence.getLineName();
        Direction direction = Direction.Companion.fromString(sequence.getDirection());
        // An unrecognised direction string falls back to ALL; mapToBusSelvoBex applies the
        // same rule.
        if (direction == null) {
            direction = Direction.ALL;
        }
        int branchId = sequence.getBranchId();
        // Both branch-id lists are passed on as the same list objects the raw sequence returns.
        List<Integer> nextBranchIds = sequence.getNextBranchIds();
        List<Integer> prevBranchIds = sequence.getPrevBranchIds();
        Iterable<RawBusStop> stopPoints = sequence.getStopPoint();
        ArrayList<BusStop> busStops = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stopPoints, 10));
        for (RawBusStop stop : stopPoints) {
            busStops.add(this.mapToBusStop(stop));
        }
        GlobalLinesServiceType serviceType = this.mapServiceType(sequence.getServiceType());
        return new StopPointSequence(lineId, lineName, direction, branchId, nextBranchIds, prevBranchIds, busStops,
                serviceType);
    }

    public final BusSelvoBex mapToBusSelvoBex(RawBusSelvoBexResponse from) {
        Intrinsics.checkNotNullParameter(from, "from");
        String lineId = from.getLineId();
        String lineName = from.getLineName();
        // Same fallback as mapToStopPointSequence: a direction string fromString does not
        // recognise becomes ALL.
        Direction direction = Direction.Companion.fromString(from.getDirection());
        if (direction == null) {
            direction = Direction.ALL;
        }
        boolean outboundOnly = from.isOutboundOnly();
        // The mode is set to BUS whatever the response contains.
        TransportMode mode = TransportMode.BUS;
        Iterable<RawLineRoute> orderedLineRoutes = from.getOrderedLineRoutes();
        ArrayList<LineRoute> lineRoutes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(orderedLineRoutes, 10));
        for (RawLineRoute route : orderedLineRoutes) {
            lineRoutes.add(this.mapToLineRoute(route));
        }
        Iterable<RawStopPointSequence> stopPointSequences = from.getStopPointSequences();
        ArrayList<StopPointSequence> sequences = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stopPointSequences, 10));
        for (RawStopPointSequence sequence : stopPointSequences) {
            sequences.add(this.mapToStopPointSequence(sequence));
        }
        return new BusSelvoBex(lineId, lineName, direction, outboundOnly, mode, lineRoutes, sequences);
    }
}
