/*
 * Injector whose one method fills the dependencies of a BusCaldeFenFragment;
 * BusStopsListFragmentHilt calls it at most once, on attach.
 */
package app.ui.nearby;

import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusCaldeFenFragment;

public interface BusStopsListFragmentComponent {

    /**
     * Injects dependencies into {@link uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusCaldeFenFragment}.
     */
    public void injectListFragment(BusCaldeFenFragment fragment);
}
