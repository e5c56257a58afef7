/*
 * Wraps an inflated view tree so callers reach letsGoBtn through a typed field. The private
 * constructor leaves bind as the only way in, and bind fails fast when that child is absent.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds cards_logged_out, the logged-out content that CardsBinding includes.
 */
public final class CardsLoggedOutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button letsGoBtn;

    private CardsLoggedOutBinding(@NonNull ConstraintLayout rootView, @NonNull Button letsGoBtn) {
        this.rootView = rootView;
        this.letsGoBtn = letsGoBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardsLoggedOutBinding bind(@NonNull View rootView) {
        int id;
        // Success returns from inside the block; a missing button breaks out to the code below,
        // which names the id in the NullPointerException.
        missingId: {
            id = R.id.letsGoBtn;
            Button letsGoBtn = ViewBindings.findChildViewById(rootView, id);
            if (letsGoBtn == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout, or this cast throws.
            return new CardsLoggedOutBinding((ConstraintLayout) rootView, letsGoBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
