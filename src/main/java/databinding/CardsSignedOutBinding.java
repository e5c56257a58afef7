/*
 * Gives callers typed access to the signInBtn child of an inflated view tree. With the constructor
 * private, bind is the single entry point, and it rejects a tree that lacks that button.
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
 * Binds cards_signed_out, the signed-out content that CardsBinding includes.
 */
public final class CardsSignedOutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button signInBtn;

    private CardsSignedOutBinding(@NonNull ConstraintLayout rootView, @NonNull Button signInBtn) {
        this.rootView = rootView;
        this.signInBtn = signInBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardsSignedOutBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a failed lookup skip the return and fall through to building an
        // error message from the id's resource name.
        missingId: {
            id = R.id.signInBtn;
            Button signInBtn = ViewBindings.findChildViewById(rootView, id);
            if (signInBtn == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException.
            return new CardsSignedOutBinding((ConstraintLayout) rootView, signInBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
