/*
 * Injector whose one method fills the dependencies of a BusStopsMapActivity; the implementing
 * component supplies the field values.
 */
package app.ui.nearby;

import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopsMapActivity;

public interface BusStopsMapActivityInjector {

    /**
     * Injects dependencies into {@link uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopsMapActivity}.
     */
    public void injectActivity(BusStopsMapActivity activity);
}
