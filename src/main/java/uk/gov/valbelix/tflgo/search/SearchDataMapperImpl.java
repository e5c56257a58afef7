/*
 * Converts raw search API responses into domain objects. mapSearchResult maps every stop point
 * match into a StopPointSearchItem (including its lines, via mapLine) and every place match into a
 * PlaceSearchItem, keeping the response order. mapPlace turns a details response into a Place with
 * coordinates. The class holds no state, so one instance can serve any number of calls.
 */
package uk.gov.valbelix.tflgo.search;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.gov.valbelix.tflgo.entities.Coordinates;
import uk.gov.valbelix.tflgo.entities.Line;
import uk.gov.valbelix.tflgo.entities.Place;
import uk.gov.valbelix.tflgo.entities.TransportMode;
import uk.gov.valbelix.tflgo.stationinformation.RawLine;

public final class SearchDataMapperImpl implements SearchDataMapper {
    /**
     * Copies only the id, name and transport mode from the raw line; the mode value is resolved
     * through TransportMode.Companion.findById.
     */
    private final Line mapLine(RawLine rawLine) {
        return new Line(rawLine.getId(), rawLine.getName(), TransportMode.Companion.findById(rawLine.getMode()), null, null, null, 56, null);
    }

    /**
     * Coordinates are passed as null, so every place result starts without them. Display texts
     * come from getDisplayText and accessible texts from getAccessiblityText, for both the main
     * and the secondary text.
     */
    private final PlaceSearchItem mapPlaceResult(RawPlaceSearchMatch rawPlaceSearchMatch) {
        return new PlaceSearchItem(rawPlaceSearchMatch.getPlaceId(), null, rawPlaceSearchMatch.getMainText().getDisplayText(), rawPlaceSearchMatch.getSecondaryText().getDisplayText(), rawPlaceSearchMatch.getMainText().getAccessiblityText(), rawPlaceSearchMatch.getSecondaryText().getAccessiblityText());
    }

    /**
     * The naptan id becomes the stopPointId and the ics id becomes the icsCode.
     */
    private final StopPointSearchItem mapStopPointResult(RawStopPointSearchMatch rawStopPointSearchMatch) {
        String id = rawStopPointSearchMatch.getNaptanId();
        String icsId = rawStopPointSearchMatch.getIcsId();
        Iterable lines = rawStopPointSearchMatch.getLines();
        // collectionSizeOrDefault presizes the list to the size of lines, or 10 when lines is not
        // a Collection.
        List<Line> mappedLines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lines, 10));
        Iterator it = lines.iterator();
        while (it.hasNext()) {
            // Lines are mapped one by one in their original order; an empty list of raw lines
            // gives an empty list of lines.
            mappedLines.add(mapLine((RawLine) it.next()));
        }
        return new StopPointSearchItem(id, icsId, mappedLines, rawStopPointSearchMatch.getMainText().getDisplayText(), rawStopPointSearchMatch.getSecondaryText().getDisplayText(), rawStopPointSearchMatch.getMainText().getAccessiblityText(), rawStopPointSearchMatch.getSecondaryText().getAccessiblityText());
    }

    @Override // uk.gov.valbelix.tflgo.search.SearchDataMapper
    public Place mapPlace(RawPlaceDetailsResponse rawPlaceDetails) {
        Intrinsics.checkNotNullParameter(rawPlaceDetails, "rawPlaceDetails");
        String placeId = rawPlaceDetails.getPlaceId();
        String name = rawPlaceDetails.getName();
        return new Place(placeId, name, new Coordinates(rawPlaceDetails.getLatitude(), rawPlaceDetails.getLongitude()));
    }

    @Override // uk.gov.valbelix.tflgo.search.SearchDataMapper
    public SearchResult mapSearchResult(RawSearchResponse rawResponse) {
        Intrinsics.checkNotNullParameter(rawResponse, "rawResponse");
        Iterable<RawStopPointSearchMatch> stopPointMatches = rawResponse.getStopPointMatches();
        List<StopPointSearchItem> stopPointResult = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stopPointMatches, 10));
        for (RawStopPointSearchMatch rawStopPointSearchMatch : stopPointMatches) {
            stopPointResult.add(mapStopPointResult(rawStopPointSearchMatch));
        }
        Iterable<RawPlaceSearchMatch> placesMatches = rawResponse.getPlacesMatches();
        List<PlaceSearchItem> placeResult = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(placesMatches, 10));
        for (RawPlaceSearchMatch rawPlaceSearchMatch : placesMatches) {
            placeResult.add(mapPlaceResult(rawPlaceSearchMatch));
        }
        // The third list of the result is always empty here.
        return new SearchResult(stopPointResult, placeResult, CollectionsKt.emptyList());
    }
}
