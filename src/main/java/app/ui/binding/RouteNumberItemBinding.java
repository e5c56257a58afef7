/*
 * Gives a route number row typed access to its single TextView. bind looks up busRouteNumber below
 * the row's root and throws a NullPointerException naming the resource when it is absent.
 * Otherwise bind casts the root to FrameLayout and keeps both.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds route_number_item, a route number of RouteNumberAdapter (RouteNumberViewHolder).
 */
public final class RouteNumberItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView busRouteNumber;

    private RouteNumberItemBinding(@NonNull FrameLayout rootView,
            @NonNull TextView busRouteNumber) {
        this.rootView = rootView;
        this.busRouteNumber = busRouteNumber;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteNumberItemBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block sends a failed lookup to the shared error path with id still set to
        // the missing view's ID.
        missingId: {
            id = R.id.busRouteNumber;
            TextView busRouteNumber = ViewBindings.findChildViewById(rootView, id);
            if (busRouteNumber == null) {
                break missingId;
            }

            // The root is cast only after the child is found; a root of another class fails with a
            // ClassCastException.
            return new RouteNumberItemBinding((FrameLayout) rootView, busRouteNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
