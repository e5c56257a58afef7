/*
 * Binds a ConstraintLayout-rooted layout with two AppCompatTextView labels and a divider, all
 * required. bind checks the primary label, then the secondary label, then the divider, nesting
 * each lookup in the previous one, and throws naming the first missing id. inflate inflates the
 * layout, optionally attaches it, then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class TextPairBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final AppCompatTextView primaryLabel;
    public final AppCompatTextView secondaryLabel;
    /**
     * Typed as plain View, so any view class with the divider id passes the check.
     */
    public final View divider;

    private TextPairBinding(ConstraintLayout root, AppCompatTextView primaryLabel, AppCompatTextView secondaryLabel, View divider) {
        this.root = root;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.divider = divider;
    }

    /**
     * Stops at the first absent view. If the secondary label is missing, the divider is never
     * looked up, and the error names only the secondary label.
     */
    public static TextPairBinding bind(View rootView) {
        int primaryLabelId = ResourceIds.primaryLabel;
        AppCompatTextView primaryLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, primaryLabelId);
        if (primaryLabel != null) {
            int secondaryLabelId = ResourceIds.secondaryLabel;
            AppCompatTextView secondaryLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, secondaryLabelId);
            if (secondaryLabel != null) {
                int dividerId = ResourceIds.divider;
                View divider = ViewBindings.findChildViewById(rootView, dividerId);
                if (divider != null) {
                    // The root is cast only once all three children are found. A
                    // non-ConstraintLayout root fails here with ClassCastException.
                    return new TextPairBinding((ConstraintLayout) rootView, primaryLabel, secondaryLabel, divider);
                }
                // getResourceName turns the int id back into its "package:type/entry" name so the
                // message says which view is absent.
                String missingId = rootView.getResources().getResourceName(dividerId);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            String missingId = rootView.getResources().getResourceName(secondaryLabelId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // This is reached when the primary label, the first lookup, cannot be found.
        String missingId = rootView.getResources().getResourceName(primaryLabelId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TextPairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. A true attachToParent with a null parent
        // cannot call addView.
        View inflated = inflater.inflate(LayoutIds.textPair, parent, false);
        if (attachToParent) {
            parent.addView(inflated);
        }
        return bind(inflated);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
