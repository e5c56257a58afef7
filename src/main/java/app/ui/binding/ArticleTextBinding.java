/*
 * Gives typed access to the one text view inside a ConstraintLayout root. The caller inflates the
 * layout and passes its root to bind, which throws a NullPointerException naming the resource if
 * the text view is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ArticleTextBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final TextView textView;

    private ArticleTextBinding(final ConstraintLayout rootLayout,
        final TextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    @NonNull
    public static ArticleTextBinding bind(@NonNull View view) {
        int id = ResourceIds.textLayoutTextView;
        TextView textView_ = ViewBindings.findChildViewById(view, id);
        if (textView_ == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root is cast only after the lookup, so a wrong root type throws ClassCastException
        // rather than the missing-view error.
        return new ArticleTextBinding((ConstraintLayout) view, textView_);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
