/*
 * Binds a ConstraintLayout card built from a background image, a shaped avatar, a divider, a badge
 * image and four text views. Only bind is offered: the caller inflates the view and passes its
 * root, and bind resolves each child once by id, in field order, before building an immutable
 * object. The first absent child stops the search and its resource name goes into the thrown
 * message.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.ResourceIds;

public final class ShapeImageBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView backgroundImage;

    public final ShapeableImageView avatarImage;

    /**
     * Typed as a plain View, so any view class placed under the divider id satisfies the lookup.
     */
    public final View divider;

    public final TextView nameText;

    public final ImageView badgeImage;

    public final TextView dateText;

    public final TextView bodyText;

    public final TextView actionText;

    private ShapeImageBinding(ConstraintLayout root, ImageView backgroundImage,
            ShapeableImageView avatarImage, View divider, TextView nameText, ImageView badgeImage,
            TextView dateText, TextView bodyText, TextView actionText) {
        this.root = root;
        this.backgroundImage = backgroundImage;
        this.avatarImage = avatarImage;
        this.divider = divider;
        this.nameText = nameText;
        this.badgeImage = badgeImage;
        this.dateText = dateText;
        this.bodyText = bodyText;
        this.actionText = actionText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Example: if the badge image is absent, the background, avatar, divider and name text are
     * found, id becomes shapeBadgeImage at the break, and the date, body and action texts are
     * never searched.
     */
    public static ShapeImageBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = ResourceIds.shapeBackgroundImage;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = ResourceIds.shapeAvatarImage;
            // The found view is cast to the declared type on assignment, so a view of another
            // class under this id throws ClassCastException instead of being reported missing.
            ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ResourceIds.shapeDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.shapeNameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds.shapeBadgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ResourceIds.shapeDateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = ResourceIds.shapeBodyText;
            TextView bodyText = ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            id = ResourceIds.shapeActionText;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here after all eight
            // children were found.
            return new ShapeImageBinding((ConstraintLayout) rootView, backgroundImage,
                    avatarImage, divider, nameText, badgeImage, dateText, bodyText, actionText);
        }
        // getResourceName turns the numeric id into its full resource name, which is appended to
        // the message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
