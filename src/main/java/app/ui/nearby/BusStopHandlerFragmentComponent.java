/*
 * Injector whose one method fills the dependencies of a DualViewBusesFragment;
 * BusStopHandlerFragmentHilt calls it at most once, on attach.
 */
package app.ui.nearby;

import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.DualViewBusesFragment;

public interface BusStopHandlerFragmentComponent {

    /**
     * Injects dependencies into {@link uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.DualViewBusesFragment}.
     */
    public void injectHandlerFragment(DualViewBusesFragment fragment);
}
