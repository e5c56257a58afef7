/*
 * Holds typed references to the views of the line status detail layout, so the screen doesn't have
 * to look them up itself. inflate builds the layout with no parent and hands its root to bind.
 * bind finds each required child by ID, wraps the two included layouts, the toolbar and the live
 * button, in their own bindings, and builds the object only when every view exists. A missing view
 * raises a NullPointerException that names its resource, so no field is ever left null.
 */
package app.core.client.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds activity_line_status_detail, the line status detail screen of esub/LineStatusDetailActivity.
 */
public final class ActivityLineStatusDetailBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot; the other fields are views inside it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * An included layout, so this field is a nested binding rather than a view.
     */
    @NonNull
    public final JpRouteToolbarBinding lineStatusDetailToolbar;

    @NonNull
    public final ConstraintLayout backgroundLayout;

    @NonNull
    public final TextView nightServiceTv;

    @NonNull
    public final TextView nightServiceFreqTv;

    @NonNull
    public final RecyclerView disruptionsRv;

    @NonNull
    public final LiveButtonBinding lineStatusDetailLiveButton;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private ActivityLineStatusDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull JpRouteToolbarBinding lineStatusDetailToolbar,
            @NonNull ConstraintLayout backgroundLayout, @NonNull TextView nightServiceTv,
            @NonNull TextView nightServiceFreqTv, @NonNull RecyclerView disruptionsRv,
            @NonNull LiveButtonBinding lineStatusDetailLiveButton) {
        this.rootView = rootView;
        this.lineStatusDetailToolbar = lineStatusDetailToolbar;
        this.backgroundLayout = backgroundLayout;
        this.nightServiceTv = nightServiceTv;
        this.nightServiceFreqTv = nightServiceFreqTv;
        this.disruptionsRv = disruptionsRv;
        this.lineStatusDetailLiveButton = lineStatusDetailLiveButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLineStatusDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false for attaching mean the root gets no layout params from a parent,
        // and the caller must add it to a view hierarchy itself.
        return bind(inflater.inflate(R.layout.activity_line_status_detail, null, false));
    }

    @NonNull
    public static ActivityLineStatusDetailBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, which the error message after the block reads.
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.lineStatusDetailToolbar;
            View lineStatusDetailToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (lineStatusDetailToolbarView == null) {
                break missingId;
            }
            // The found view is handed to the toolbar's own binding, and this binding exposes that
            // binding as its field.
            JpRouteToolbarBinding lineStatusDetailToolbar = JpRouteToolbarBinding.bind(lineStatusDetailToolbarView);

            id = R.id.backgroundLayout;
            // findChildViewById returns the view typed as the local variable, so no cast is
            // written.
            ConstraintLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
            if (backgroundLayout == null) {
                break missingId;
            }

            id = R.id.nightServiceTv;
            TextView nightServiceTv = ViewBindings.findChildViewById(rootView, id);
            if (nightServiceTv == null) {
                break missingId;
            }

            id = R.id.nightServiceFreqTv;
            TextView nightServiceFreqTv = ViewBindings.findChildViewById(rootView, id);
            if (nightServiceFreqTv == null) {
                break missingId;
            }

            id = R.id.disruptionsRv;
            RecyclerView disruptionsRv = ViewBindings.findChildViewById(rootView, id);
            if (disruptionsRv == null) {
                break missingId;
            }

            id = R.id.lineStatusDetailLiveButton;
            View lineStatusDetailLiveButtonView = ViewBindings.findChildViewById(rootView, id);
            if (lineStatusDetailLiveButtonView == null) {
                break missingId;
            }
            LiveButtonBinding lineStatusDetailLiveButton = LiveButtonBinding.bind(lineStatusDetailLiveButtonView);

            // The root is cast to ConstraintLayout only here, after every child has been found.
            return new ActivityLineStatusDetailBinding((ConstraintLayout) rootView,
                    lineStatusDetailToolbar, backgroundLayout, nightServiceTv, nightServiceFreqTv,
                    disruptionsRv, lineStatusDetailLiveButton);
        }
        // getResourceName gives the ID's full name, with package, type and entry, so the message
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
