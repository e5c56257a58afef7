/*
 * Binds a previous-stop row: inflate builds the view and hands it to bind, which finds five
 * children by ID in a fixed order and stores them with the root in final fields. The first child
 * not found stops the search and raises NullPointerException naming that ID, so later absent views
 * go unreported. Unlike the next-stop row, the first lookup is a Guideline rather than a colour
 * bar.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds item_previous_stop, a previous stop row of JourneySequenceAdapter (StopFlexboxViewHolder).
 */
public final class ItemPreviousStopBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A Guideline only positions other views, but bind still requires it, so removing it from the
     * layout makes bind throw.
     */
    @NonNull
    public final Guideline stopGuideline;

    @NonNull
    public final ImageView stopIcon;

    @NonNull
    public final TextView stopName;

    @NonNull
    public final TextView stopLetter;

    @NonNull
    public final RecyclerView stopModes;

    private ItemPreviousStopBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline stopGuideline, @NonNull ImageView stopIcon,
            @NonNull TextView stopName, @NonNull TextView stopLetter,
            @NonNull RecyclerView stopModes) {
        this.rootView = rootView;
        this.stopGuideline = stopGuideline;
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
    public static ItemPreviousStopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, is used only for layout params. The row is attached by addView only
        // when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_previous_stop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPreviousStopBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.stopGuideline;
            // The assignment casts the generic result to the declared type, so a view of another
            // class under this ID throws ClassCastException instead of being reported as missing.
            Guideline stopGuideline = ViewBindings.findChildViewById(rootView, id);
            if (stopGuideline == null) {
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

            return new ItemPreviousStopBinding((ConstraintLayout) rootView, stopGuideline, stopIcon,
                    stopName, stopLetter, stopModes);
        }
        // Reached only through a break. getResourceName gives the package:type/entry form of the
        // last ID tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
