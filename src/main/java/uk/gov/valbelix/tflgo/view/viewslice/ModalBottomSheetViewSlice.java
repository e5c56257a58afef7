package uk.gov.valbelix.tflgo.view.viewslice;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.g_2;

import i.w.d.k_2;

import uk.gov.valbelix.gotfl.R;

public final class ModalBottomSheetViewSlice extends BaseViewSlice {
    /**
     * Calls the base observeLifecycle first, then looks up the arrow button in the given view.
     */
    @Override
    public void observeLifecycle(g_2 lifeCycle, View view) {
        k_2.e(lifeCycle, "lifeCycle");
        k_2.e(view, "view");
        super.observeLifecycle(lifeCycle, view);

        View findViewById = view.findViewById(R.id.arrow_button);
        k_2.d(findViewById, "view.findViewById(R.id.arrow_button)");
        ImageView arrowButton = (ImageView) findViewById;
    }
}
