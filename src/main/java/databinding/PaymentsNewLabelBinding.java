/*
 * Exposes the paymentsNewLabel TextView of an inflated view tree through a typed field. The
 * constructor is private, so instances come only from bind, which checks that the label exists
 * before wrapping the root.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds payments_new_label, the "new" label that CardsBinding includes.
 */
public final class PaymentsNewLabelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView paymentsNewLabel;

    private PaymentsNewLabelBinding(@NonNull FrameLayout rootView,
            @NonNull TextView paymentsNewLabel) {
        this.rootView = rootView;
        this.paymentsNewLabel = paymentsNewLabel;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentsNewLabelBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block is the only path to the throw below; finding the label
        // returns before the throw is reached.
        missingId: {
            id = R.id.paymentsNewLabel;
            TextView paymentsNewLabel = ViewBindings.findChildViewById(rootView, id);
            if (paymentsNewLabel == null) {
                break missingId;
            }

            // Here the root is cast to FrameLayout, so binding any other root type throws.
            return new PaymentsNewLabelBinding((FrameLayout) rootView, paymentsNewLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
