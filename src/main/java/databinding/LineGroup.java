/*
 * Binds a line_group view tree and exposes its back button image and two option text views as
 * final fields. inflate builds the layout, optionally adds it to a parent and passes the root to
 * bind. bind looks up the three children in order and throws a NullPointerException naming the
 * first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds line_group, the add-card choices of AddCardActionsDialogFragment.
 */
public final class LineGroup implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView miteViaOption;

    @NonNull
    public final TextView dorroZoOption;

    private LineGroup(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
            @NonNull TextView miteViaOption, @NonNull TextView dorroZoOption) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.miteViaOption = miteViaOption;
        this.dorroZoOption = dorroZoOption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LineGroup inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false even when attaching, so the returned view is the
        // line_group root that bind expects rather than the parent.
        View root = inflater.inflate(R.layout.line_group, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LineGroup bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.miteViaOption;
            TextView miteViaOption = ViewBindings.findChildViewById(rootView, id);
            if (miteViaOption == null) {
                break missingId;
            }

            id = R.id.dorroZoOption;
            TextView dorroZoOption = ViewBindings.findChildViewById(rootView, id);
            if (dorroZoOption == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all
            // three lookups have passed.
            return new LineGroup((ConstraintLayout) rootView, backButton, miteViaOption,
                    dorroZoOption);
        }
        // Example: if backButton is found and miteViaOption is absent, id holds R.id.miteViaOption
        // and dorroZoOption is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
