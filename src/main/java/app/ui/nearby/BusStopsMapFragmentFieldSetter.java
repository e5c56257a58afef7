/*
 * Writes injected values straight into two fields of a BusStopDualViewFragment: the ReviewPrompter
 * into appReviewUtil and the FlagPair into disruptionsHandler. Each setter overwrites whatever the
 * field held before.
 */
package app.ui.nearby;

import app.featureflags.FlagPair;

import app.review.ReviewPrompter;

import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopDualViewFragment;

public abstract class BusStopsMapFragmentFieldSetter {

    public static void setEventSource(BusStopDualViewFragment fragment, ReviewPrompter eventSource) {
        fragment.appReviewUtil = eventSource;
    }

    public static void setDisruptionsHandler(BusStopDualViewFragment fragment, FlagPair disruptionsHandler) {
        fragment.disruptionsHandler = disruptionsHandler;
    }
}
