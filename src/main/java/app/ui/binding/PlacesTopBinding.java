/*
 * Binds the places_top header. bind finds the back image, then the title text, then the subtitle
 * text under the given root. It then casts the root to ConstraintLayout and builds the object.
 * There is no inflate here; MelteViaBinding.bind passes in the already inflated included view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds places_top, the header that MelteViaBinding includes.
 */
public final class PlacesTopBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView placesTopBack;

    @NonNull
    public final TextView placesTopTitle;

    @NonNull
    public final TextView placesTopSubtitle;

    private PlacesTopBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView placesTopBack,
            @NonNull TextView placesTopTitle, @NonNull TextView placesTopSubtitle) {
        this.rootView = rootView;
        this.placesTopBack = placesTopBack;
        this.placesTopTitle = placesTopTitle;
        this.placesTopSubtitle = placesTopSubtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlacesTopBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.placesTopBack;
            // findChildViewById is generic, so this assignment carries a cast to ImageView. A view
            // with this ID but another class throws ClassCastException here instead of reaching
            // the break.
            ImageView placesTopBack = ViewBindings.findChildViewById(rootView, id);
            if (placesTopBack == null) {
                break missingId;
            }

            id = R.id.placesTopTitle;
            TextView placesTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (placesTopTitle == null) {
                break missingId;
            }

            id = R.id.placesTopSubtitle;
            TextView placesTopSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (placesTopSubtitle == null) {
                break missingId;
            }

            return new PlacesTopBinding((ConstraintLayout) rootView, placesTopBack, placesTopTitle,
                    placesTopSubtitle);
        }
        // Reached only through a break, while id still holds the lookup that returned null. For
        // example, if the title is absent, id is placesTopTitle and the subtitle is never
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
