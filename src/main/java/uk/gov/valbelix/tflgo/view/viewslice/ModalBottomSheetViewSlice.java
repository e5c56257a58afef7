/*
 * Binds a bottom-sheet slice to its lifecycle and root view, after the base class has done so, and
 * looks up the sheet's arrow button.
 */
package uk.gov.valbelix.tflgo.view.viewslice;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import kotlin.jvm.internal.Intrinsics;

import uk.gov.valbelix.gotfl.R;

public final class ModalBottomSheetViewSlice extends BaseViewSlice {
    @Override
    public void observeLifecycle(Lifecycle lifeCycle, View view) {
        Intrinsics.checkNotNullParameter(lifeCycle, "lifeCycle");
        Intrinsics.checkNotNullParameter(view, "view");
        super.observeLifecycle(lifeCycle, view);

        // The null check makes a layout without arrow_button fail here, when the slice is bound.
        View findViewById = view.findViewById(R.id.arrow_button);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.arrow_button)");
        ImageView arrowButton = (ImageView) findViewById;
    }
}
