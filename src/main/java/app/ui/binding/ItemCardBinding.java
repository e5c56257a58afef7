/*
 * Binds an inflated card item to an ImageView under itemImage and a caption TextView under
 * itemLabel. The ConstraintLayout root is exposed as content and through getRoot. A missing child
 * makes bind throw a NullPointerException carrying its resource name.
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

public final class ItemCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout content;

    /**
     * Same object as content; bind passes rootView for both.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView caption;

    private ItemCardBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView image,
            @NonNull ConstraintLayout content, @NonNull TextView caption) {
        this.rootLayout = rootLayout;
        this.image = image;
        this.content = content;
        this.caption = caption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.itemImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The cast comes after the image lookup, so a missing itemImage is reported before a
            // wrong root type can raise ClassCastException.
            ConstraintLayout content = (ConstraintLayout) rootView;
            id = ResourceIds.itemLabel;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            return new ItemCardBinding((ConstraintLayout) rootView, image, content, caption);
        }
        // Only reached through a break, with id naming the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
