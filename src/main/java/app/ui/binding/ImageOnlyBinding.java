/*
 * Binds a ConstraintLayout-rooted layout holding one required ImageView with the iconImage id, and
 * exposes it under two field names. inflate inflates the layout, optionally adds it to the parent,
 * then calls bind, which throws a NullPointerException naming the id if the image is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ImageOnlyBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final ImageView iconImage;
    /*
     * The name the service diagram's unknown-destination row uses: the image bound above.
     */
    public final ImageView unknownDestinationIv;

    /**
     * Both image fields get the same instance, so a drawable or visibility set through one is seen
     * through the other.
     */
    private ImageOnlyBinding(ConstraintLayout root, ImageView iconImage) {
        this.root = root;
        this.iconImage = iconImage;
        this.unknownDestinationIv = iconImage;
    }

    public static ImageOnlyBinding bind(View rootView) {
        int resId = ResourceIds.iconImage;
        // The search covers the views beneath rootView. The root is cast to ConstraintLayout only
        // after the image is found.
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, resId);
        if (iconImage != null) {
            return new ImageOnlyBinding((ConstraintLayout) rootView, iconImage);
        }
        String missingId = rootView.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ImageOnlyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only shapes layout params. A true attachToParent
        // with a null parent throws at addView.
        View inflated = inflater.inflate(LayoutIds.imageOnly, parent, false);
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
