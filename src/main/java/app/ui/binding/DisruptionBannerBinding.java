/*
 * Binds a CardView-rooted banner layout to typed fields: a content ConstraintLayout, an icon, two
 * texts, a details LinearLayout and a LineDisruptionsView. bind looks up the required children in
 * a fixed order, stops at the first one that is missing and throws naming it. One text lookup has
 * no required check and may yield null. On success the root is cast to CardView, and every
 * reference is kept in a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import uk.gov.valbelix.tflgo.view.ui.common.LineDisruptionsView;

/**
 * View binding for a card layout holding a {@link LineDisruptionsView}.
 */
public final class DisruptionBannerBinding implements ViewBinding {

    /**
     * The bound layout's root; every other field holds one of its descendants.
     */
    @NonNull private final CardView rootView;

    /**
     * The one nullable field; bind stores a value here that it never checks, so callers must test
     * it for null.
     */
    @Nullable public final TextView titleText;
    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final ImageView iconImage;
    @NonNull public final TextView messageText;
    @NonNull public final LinearLayout detailsLayout;
    @NonNull public final LineDisruptionsView disruptionsView;

    private DisruptionBannerBinding(@NonNull CardView root,
                                    @NonNull ConstraintLayout contentLayout,
                                    @NonNull ImageView iconImage,
                                    @Nullable TextView titleText,
                                    @NonNull TextView messageText,
                                    @NonNull LinearLayout detailsLayout,
                                    @NonNull LineDisruptionsView disruptionsView) {
        this.rootView = root;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.messageText = messageText;
        this.titleText = titleText;
        this.detailsLayout = detailsLayout;
        this.disruptionsView = disruptionsView;
    }

    @NonNull @Override public CardView getRoot() { return rootView; }

    @NonNull
    public static DisruptionBannerBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the missing view.
        int id;

        // Leaving this block with break means the view with the current id is missing.
        missingId: {
            // Checked in this order, so when several children are missing, the first one here is
            // the one reported.
            id = ResourceIds.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.disruptions_view;
            LineDisruptionsView disruptionsView = ViewBindings.findChildViewById(rootView, id);
            if (disruptionsView == null) {
                break missingId;
            }

            id = ResourceIds.details_layout;
            LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailsLayout == null) {
                break missingId;
            }

            id = ResourceIds.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // Optional: not present in every layout variant.
            TextView messageText = ViewBindings.findChildViewById(rootView, ResourceIds.message_text);

            // Required again after the optional lookup: a missing view here still breaks out with
            // this id.
            id = ResourceIds.banner_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast only after every required child is found, so a root that is not a
            // CardView throws ClassCastException here rather than the missing-view error.
            return new DisruptionBannerBinding(
                    (CardView) rootView,
                    contentLayout,
                    iconImage,
                    messageText,
                    titleText,
                    detailsLayout,
                    disruptionsView
            );
        }
        // Converts the int id to its full resource name, so the message identifies the layout
        // child.
        String resourceName = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
