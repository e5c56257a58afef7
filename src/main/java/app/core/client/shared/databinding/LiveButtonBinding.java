/*
 * Wraps the live_button layout. bind finds the child view with id liveButton under the given root
 * and returns a binding holding the root and that child; if the child is absent it throws
 * NullPointerException naming the missing resource.
 */
package app.core.client.shared.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds live_button, the live button that ActivityLineStatusDetailBinding includes.
 */
public final class LiveButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View liveButton;

    private LiveButtonBinding(@NonNull FrameLayout rootView, @NonNull View liveButton) {
        this.rootView = rootView;
        this.liveButton = liveButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveButtonBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a missing view break past the return to the error path, with id
        // still set so the message can name it.
        missingId: {
            id = R.id.liveButton;
            View liveButton = ViewBindings.findChildViewById(rootView, id);
            if (liveButton == null) {
                break missingId;
            }

            // The root passed in must be a FrameLayout, or this cast throws ClassCastException.
            return new LiveButtonBinding((FrameLayout) rootView, liveButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
