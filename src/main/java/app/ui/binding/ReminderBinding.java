/*
 * Binds a ConstraintLayout root and its one required TextView child, throwing with the child's
 * resource name when that child is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * View binding for a {@link ConstraintLayout} holding a single {@link TextView}.
 */
public final class ReminderBinding implements ViewBinding {

    @NonNull private final ConstraintLayout rootView;
    @NonNull public final TextView textView;

    private ReminderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReminderBinding bind(@NonNull View view) {
        int id = ResourceIds.text_view;
        // Fetched as a plain View and cast to TextView only when the binding is built, so a child
        // of the wrong type fails there with ClassCastException.
        View tv = ViewBindings.findChildViewById(view, id);

        if (tv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root is cast after the child check, so a missing child is reported before a wrong
        // root type.
        return new ReminderBinding((ConstraintLayout) view, (TextView) tv);
    }
}
