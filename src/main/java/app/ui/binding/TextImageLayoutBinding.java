/*
 * Binds a ConstraintLayout root holding a text view and an image view, and exposes the root both
 * through getRoot and as contentLayout. bind casts the root first, then looks up the text view and
 * the image view in that order. It throws with the missing view's resource name if either one is
 * absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class TextImageLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final ConstraintLayout contentLayout;

    public final ImageView imageView;

    public final TextView textView;

    /**
     * Arguments arrive as text view then image view, the reverse of the field declaration order;
     * bind passes them in this order.
     */
    private TextImageLayoutBinding(final ConstraintLayout rootLayout,
        final ConstraintLayout contentLayout, final TextView textView,
        final ImageView imageView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.textView = textView;
        this.imageView = imageView;
    }

    @NonNull
    public static TextImageLayoutBinding bind(@NonNull View view) {
        ConstraintLayout contentLayout_ = (ConstraintLayout) view;
        int id = ResourceIds.textImageTextView;
        TextView textView_ = ViewBindings.findChildViewById(view, id);
        if (textView_ != null) {
            // Reassigning id before the search keeps the exception message accurate: a present
            // text view and an absent image view give a message naming textImageImageView.
            id = ResourceIds.textImageImageView;
            ImageView imageView_ = ViewBindings.findChildViewById(view, id);
            if (imageView_ != null) {
                return new TextImageLayoutBinding((ConstraintLayout) view, contentLayout_, textView_, imageView_);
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
