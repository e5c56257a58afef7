/*
 * Binds a ConstraintLayout item holding an icon and two text views. Only bind is offered, so the
 * caller inflates the view and passes its root; bind finds the three children and builds an object
 * whose container field is the root itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ImageTextBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView iconImage;

    public final ConstraintLayout container;

    public final TextView firstText;

    public final TextView secondText;

    private ImageTextBinding(ConstraintLayout root, ImageView iconImage, ConstraintLayout
            container, TextView firstText, TextView secondText) {
        this.root = root;
        this.iconImage = iconImage;
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ImageTextBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = ResourceIds.imageTextIcon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // The container is the root taken by cast, not searched by id, so it is never reported
            // missing; the cast runs after the icon check, so a missing icon is reported before a
            // wrong root type throws ClassCastException.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ResourceIds.imageTextFirst;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.imageTextSecond;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // The same view is passed as root and as container, so getRoot() and the container
            // field return one object.
            return new ImageTextBinding(container, iconImage, container, firstText, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
