/*
 * Binds a ConstraintLayout root holding a single TextView. bind casts the root, finds the text
 * view beneath it, and returns a binding whose contentLayout field and getRoot result are the same
 * root view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ConstraintTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView textView;

    private ConstraintTextBinding(@NonNull final ConstraintLayout rootLayout,
        @NonNull final ConstraintLayout contentLayout, @NonNull final TextView textView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.textView = textView;
    }

    @NonNull
    public static ConstraintTextBinding bind(@NonNull View view) {
        // This cast comes before any lookup, so a root of the wrong type fails with
        // ClassCastException even when the text view is present.
        ConstraintLayout contentLayout_ = (ConstraintLayout) view;
        int id = ResourceIds.constraintTextTextView;
        TextView textView_ = ViewBindings.findChildViewById(view, id);
        if (textView_ == null) {
            // Only one child is required, so the message can only ever name
            // constraintTextTextView.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return new ConstraintTextBinding((ConstraintLayout) view, contentLayout_, textView_);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
