/*
 * Binds a ConstraintLayout root that contains a ComposeView and a nested ConstraintLayout. bind
 * searches beneath the given root for the two children in that order and constructs the binding
 * only when both are found; getRoot returns the root view that was passed to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ComposeLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final ComposeView composeView;

    public final ConstraintLayout contentLayout;

    private ComposeLayoutBinding(final ConstraintLayout rootLayout, final ComposeView composeView,
        final ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.composeView = composeView;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public static ComposeLayoutBinding bind(@NonNull View view) {
        // Each lookup stores its ID in id first, so a failed search leaves that ID in place and
        // the exception message names exactly the view that was missing.
        int id = ResourceIds.composeLayoutComposeView;
        ComposeView composeView_ = ViewBindings.findChildViewById(view, id);
        if (composeView_ != null) {
            id = ResourceIds.composeLayoutContent;
            ConstraintLayout contentLayout_ = ViewBindings.findChildViewById(view, id);
            if (contentLayout_ != null) {
                // The root is cast only here, after both children are found; a root that is not a
                // ConstraintLayout then fails with ClassCastException.
                return new ComposeLayoutBinding((ConstraintLayout) view, composeView_, contentLayout_);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
