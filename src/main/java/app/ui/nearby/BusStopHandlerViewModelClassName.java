/*
 * Returns a fixed fully qualified class name, which the matching key holder exposes as its key.
 */
package app.ui.nearby;

public abstract class BusStopHandlerViewModelClassName {

    public static String className() {
        return "uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopHandlerViewModel";
    }
}
