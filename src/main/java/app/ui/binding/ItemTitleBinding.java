/*
 * Binds an inflated title item to two AppCompatTextViews, itemTitleText and itemValueText, under a
 * ConstraintLayout root returned by getRoot. bind throws a NullPointerException naming the first
 * of them that is missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ItemTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView valueText;

    private ItemTitleBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView valueText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemTitleBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path, with id still
        // set to the view just searched for.
        missingId: {
            id = ResourceIds.itemTitleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.itemValueText;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // The root is cast here, after both lookups, so a root that is not a ConstraintLayout
            // fails with ClassCastException only when both children exist.
            return new ItemTitleBinding((ConstraintLayout) rootView, titleText, valueText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
