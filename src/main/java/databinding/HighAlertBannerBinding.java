/*
 * Wraps a high_alert_banner view tree that another layout includes, so it offers bind but no
 * inflate. bind looks up five children in order, throws a NullPointerException naming the first
 * absent one, and otherwise builds a binding around the given root.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds high_alert_banner, the banner that LineStatusBinding includes.
 */
public final class HighAlertBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Unlike rootView, bannerContainer is found by ID below the root, so it is a separate
     * ConstraintLayout nested inside it.
     */
    @NonNull
    public final ConstraintLayout bannerContainer;

    @NonNull
    public final ImageView bannerIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView linkIcon;

    private HighAlertBannerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bannerContainer, @NonNull ImageView bannerIcon,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull ImageView linkIcon) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.bannerIcon = bannerIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.linkIcon = linkIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The caller passes the include's root, not the including screen's root, because bind searches
     * only beneath the given view.
     */
    @NonNull
    public static HighAlertBannerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.bannerContainer;
            ConstraintLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.bannerIcon;
            ImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
            if (bannerIcon == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.linkIcon;
            ImageView linkIcon = ViewBindings.findChildViewById(rootView, id);
            if (linkIcon == null) {
                break missingId;
            }

            // The given root must be a ConstraintLayout; any other type throws ClassCastException
            // here once all five children have been found.
            return new HighAlertBannerBinding((ConstraintLayout) rootView, bannerContainer,
                    bannerIcon, titleText, subtitleText, linkIcon);
        }
        // Example: with titleText present and subtitleText missing, the break leaves id at
        // R.id.subtitleText and linkIcon is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
