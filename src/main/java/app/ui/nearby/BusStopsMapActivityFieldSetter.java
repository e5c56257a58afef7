/*
 * Writes a ViewSliceBinder straight into the activity's viewSliceHelper field, overwriting any
 * earlier value, for injection from outside the class.
 */
package app.ui.nearby;

import bottomsheet.ViewSliceBinder;

import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopsMapActivity;

public abstract class BusStopsMapActivityFieldSetter {

    public static void setDependency(BusStopsMapActivity activity, ViewSliceBinder viewSliceBinder) {
        activity.viewSliceHelper = viewSliceBinder;
    }
}
