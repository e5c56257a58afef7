package uk.gov.valbelix.tflgo.search;

public enum SearchItemType {
    /**
     * Each value is set by exactly one subclass: stop point, place, line or location item.
     */
    STOP_POINT,
    PLACE,
    LINE,
    LOCATION,
    /**
     * A stop point served only by national rail; set by the stop point item instead of STOP_POINT.
     */
    RAIL_STOP_POINT
}
