/*
 * Wraps an inflated row whose root is a FrameLayout and exposes the three child views as final
 * fields. The constructor is private, so bind is the only way to get an instance. bind looks up
 * each child by ID in turn and builds the binding only once all three have been found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds a stop point row of SearchAdapter (item_search_stop_point and item_search_stop_point_disrupted; StopPointViewHolder).
 */
public final class StopPointItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView obdeVioText;

    @NonNull
    public final ImageView obdeVioIcon;

    private StopPointItemBinding(@NonNull FrameLayout rootView, @NonNull TextView nameText,
            @NonNull TextView obdeVioText, @NonNull ImageView obdeVioIcon) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.obdeVioText = obdeVioText;
        this.obdeVioIcon = obdeVioIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Throws NullPointerException when a child is missing. A root that is not a FrameLayout fails
     * with ClassCastException at the cast below, and that happens only after all three children
     * were found.
     */
    @NonNull
    public static StopPointItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.obdeVioText;
            TextView obdeVioText = ViewBindings.findChildViewById(rootView, id);
            if (obdeVioText == null) {
                break missingId;
            }

            id = R.id.obdeVioIcon;
            ImageView obdeVioIcon = ViewBindings.findChildViewById(rootView, id);
            if (obdeVioIcon == null) {
                break missingId;
            }

            return new StopPointItemBinding((FrameLayout) rootView, nameText, obdeVioText,
                    obdeVioIcon);
        }
        // getResourceName turns the numeric ID into its package:type/entry name so the message is
        // readable. It throws Resources.NotFoundException if the resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
