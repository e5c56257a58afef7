/*
 * Binds its marker layout the same way as the closed-variant binding: inflate creates an
 * unattached tree and bind finds busCodeTextView, casting the root to FrameLayout. Both layouts
 * use the ID busCodeTextView, so code that sets the stop letter works on either binding's field,
 * and only the inflated resource differs.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds markers_bus_bus_code_layout, the round bus stop marker with its stop letter (MapMarker).
 */
public final class MarkersBusBusCodeLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView busCodeTextView;

    private MarkersBusBusCodeLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull TextView busCodeTextView) {
        this.rootView = rootView;
        this.busCodeTextView = busCodeTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarkersBusBusCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent attaches nothing to a window here, and each call builds a
        // new, separate view tree.
        return bind(inflater.inflate(R.layout.markers_bus_bus_code_layout, null, false));
    }

    @NonNull
    public static MarkersBusBusCodeLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.busCodeTextView;
            // Null when the view is absent, which sends control past the return to the exception
            // below.
            TextView busCodeTextView = ViewBindings.findChildViewById(rootView, id);
            if (busCodeTextView == null) {
                break missingId;
            }

            return new MarkersBusBusCodeLayoutBinding((FrameLayout) rootView, busCodeTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
