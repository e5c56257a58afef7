/*
 * Injector whose one method fills the dependencies of a BusStopDualViewFragment;
 * BusStopsMapFragmentHilt calls it at most once, on attach.
 */
package app.ui.nearby;

import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopDualViewFragment;

public interface BusStopsMapFragmentComponent {

    /**
     * Injects dependencies into {@link uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopDualViewFragment}.
     */
    public void injectMapFragment(BusStopDualViewFragment fragment);
}
