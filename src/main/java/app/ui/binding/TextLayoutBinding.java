/*
 * Binds an already inflated ConstraintLayout that must contain a TextView with the layoutTitle id.
 * There is no inflate method here, so the caller inflates the layout and passes its root to bind,
 * which throws a NullPointerException naming the id when the title is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class TextLayoutBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final TextView titleText;
    /**
     * The same object as the root, exposed as a public field, while getRoot returns it through the
     * ViewBinding interface.
     */
    public final ConstraintLayout layout;

    private TextLayoutBinding(ConstraintLayout root, TextView titleText, ConstraintLayout layout) {
        this.root = root;
        this.titleText = titleText;
        this.layout = layout;
    }

    public static TextLayoutBinding bind(View rootView) {
        int resId = ResourceIds.layoutTitle;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, resId);
        if (titleText != null) {
            // Passing rootView twice makes layout and getRoot() return the same instance. A root
            // that is not a ConstraintLayout fails this cast.
            return new TextLayoutBinding((ConstraintLayout) rootView, titleText, (ConstraintLayout) rootView);
        }
        // The resource name identifies the missing title in the "package:type/entry" form.
        String missingId = rootView.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
