/*
 * Wraps the melte_via layout in typed view handles. inflate builds the hierarchy with no parent
 * and hands it to bind. bind looks up each required child by ID in a fixed order and passes the
 * included header to PlacesTopBinding.bind. Only then does it cast the root and construct the
 * object. A missing child ends the labeled block early and becomes a NullPointerException naming
 * that child's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds melte_via, the article list of MelteViaFragment.
 */
public final class MelteViaBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PlacesTopBinding placesTop;

    @NonNull
    public final RecyclerView articleList;

    @NonNull
    public final Button supportButton;

    private MelteViaBinding(@NonNull ConstraintLayout rootView, @NonNull PlacesTopBinding placesTop,
            @NonNull RecyclerView articleList, @NonNull Button supportButton) {
        this.rootView = rootView;
        this.placesTop = placesTop;
        this.articleList = articleList;
        this.supportButton = supportButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MelteViaBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root comes back detached, and its layout_ attributes are not turned
        // into layout params.
        return bind(inflater.inflate(R.layout.melte_via, null, false));
    }

    @NonNull
    public static MelteViaBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.placesTop;
            View placesTopView = ViewBindings.findChildViewById(rootView, id);
            if (placesTopView == null) {
                break missingId;
            }
            // The include is null-checked here first, so if it is absent the message names
            // placesTop. A child missing inside the include instead throws from
            // PlacesTopBinding.bind, before articleList is ever looked up.
            PlacesTopBinding placesTop = PlacesTopBinding.bind(placesTopView);

            id = R.id.articleList;
            RecyclerView articleList = ViewBindings.findChildViewById(rootView, id);
            if (articleList == null) {
                break missingId;
            }

            id = R.id.supportButton;
            Button supportButton = ViewBindings.findChildViewById(rootView, id);
            if (supportButton == null) {
                break missingId;
            }

            // The cast runs only after every lookup succeeds, so a root that is not a
            // ConstraintLayout fails with ClassCastException rather than with a missing-view
            // message.
            return new MelteViaBinding((ConstraintLayout) rootView, placesTop, articleList,
                    supportButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
