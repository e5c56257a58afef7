/*
 * Builds a placeholder Arrival by passing null for eleven of its twelve constructor arguments and
 * false for the third.
 */
package app.arrivals;

import uk.gov.valbelix.tflgo.entities.arrivals.Arrival;

public abstract class ArrivalFactory {

    public final static Arrival createEmptyArrival() {
        return new Arrival(null, null, false, null, null, null, null, null, null,  null, null, null);
    }

}
