/*
 * Wraps an inflated next-stop row and holds typed references to its five child views, so callers
 * need no repeated lookups. inflate builds the row from its layout and then calls bind. bind looks
 * up each child by ID in a fixed order and passes them to the private constructor. Every field is
 * final and set once, so one instance stays tied to one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds item_next_stop, a next stop row of JourneySequenceAdapter (StopModesViewHolder).
 */
public final class ItemNextStopBinding implements ViewBinding {
    /**
     * The row's root, returned by getRoot. bind fills it by casting the view it was given.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View colorBar;

    @NonNull
    public final ImageView stopIcon;

    @NonNull
    public final TextView stopName;

    @NonNull
    public final TextView stopLetter;

    @NonNull
    public final RecyclerView stopModes;

    private ItemNextStopBinding(@NonNull ConstraintLayout rootView, @NonNull View colorBar,
            @NonNull ImageView stopIcon, @NonNull TextView stopName, @NonNull TextView stopLetter,
            @NonNull RecyclerView stopModes) {
        this.rootView = rootView;
        this.colorBar = colorBar;
        this.stopIcon = stopIcon;
        this.stopName = stopName;
        this.stopLetter = stopLetter;
        this.stopModes = stopModes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNextStopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the parent, when given, only supplies layout params.
        // Attaching is done by addView below, and passing true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_next_stop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNextStopBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.colorBar;
            View colorBar = ViewBindings.findChildViewById(rootView, id);
            if (colorBar == null) {
                break missingId;
            }

            id = R.id.stopIcon;
            ImageView stopIcon = ViewBindings.findChildViewById(rootView, id);
            if (stopIcon == null) {
                break missingId;
            }

            id = R.id.stopName;
            TextView stopName = ViewBindings.findChildViewById(rootView, id);
            if (stopName == null) {
                break missingId;
            }

            id = R.id.stopLetter;
            TextView stopLetter = ViewBindings.findChildViewById(rootView, id);
            if (stopLetter == null) {
                break missingId;
            }

            id = R.id.stopModes;
            RecyclerView stopModes = ViewBindings.findChildViewById(rootView, id);
            if (stopModes == null) {
                break missingId;
            }

            // The root cast runs only after all five children are found. A root that is not a
            // ConstraintLayout therefore throws ClassCastException rather than the missing-view
            // exception.
            return new ItemNextStopBinding((ConstraintLayout) rootView, colorBar, stopIcon,
                    stopName, stopLetter, stopModes);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message,
        // so a row without stopLetter reports the entry name stopLetter.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
