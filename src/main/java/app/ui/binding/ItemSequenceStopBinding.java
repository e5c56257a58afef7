/*
 * Builds the current-stop row and gives typed access to its stop name, a default details card with
 * letter and destination, and a pair of disrupted-state cards with their own letter and
 * destination. inflate creates the view and always routes through bind. bind checks eight children
 * in a fixed order and throws NullPointerException naming the first absent ID. The root
 * ConstraintLayout is stored twice, as rootView and as container, and all fields are final and set
 * once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds item_sequence_stop, the current stop row of JourneySequenceAdapter (StopDetailsViewHolder).
 */
public final class ItemSequenceStopBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not looked up by ID. bind passes the root itself, so container and getRoot return the same
     * object.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView stopName;

    @NonNull
    public final CardView defaultDetailsCard;

    @NonNull
    public final TextView stopLetter;

    @NonNull
    public final TextView stopDestination;

    /**
     * disruptedDetailsCardTop, disruptedStopLetter, disruptedStopDestination and
     * disruptedDetailsCardBottom are all required by bind whatever data the row shows, so a layout
     * lacking any of them fails to bind.
     */
    @NonNull
    public final CardView disruptedDetailsCardTop;

    @NonNull
    public final TextView disruptedStopLetter;

    @NonNull
    public final TextView disruptedStopDestination;

    @NonNull
    public final CardView disruptedDetailsCardBottom;

    private ItemSequenceStopBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull TextView stopName,
            @NonNull CardView defaultDetailsCard, @NonNull TextView stopLetter,
            @NonNull TextView stopDestination, @NonNull CardView disruptedDetailsCardTop,
            @NonNull TextView disruptedStopLetter, @NonNull TextView disruptedStopDestination,
            @NonNull CardView disruptedDetailsCardBottom) {
        this.rootView = rootView;
        this.container = container;
        this.stopName = stopName;
        this.defaultDetailsCard = defaultDetailsCard;
        this.stopLetter = stopLetter;
        this.stopDestination = stopDestination;
        this.disruptedDetailsCardTop = disruptedDetailsCardTop;
        this.disruptedStopLetter = disruptedStopLetter;
        this.disruptedStopDestination = disruptedStopDestination;
        this.disruptedDetailsCardBottom = disruptedDetailsCardBottom;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSequenceStopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params. A true attachToParent
        // with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_sequence_stop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSequenceStopBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            // Lookups run in this order, which decides the reported ID. A layout missing both
            // stopLetter and disruptedStopLetter reports stopLetter, because the search stops at
            // the first gap.
            id = R.id.stopName;
            TextView stopName = ViewBindings.findChildViewById(rootView, id);
            if (stopName == null) {
                break missingId;
            }

            id = R.id.defaultDetailsCard;
            CardView defaultDetailsCard = ViewBindings.findChildViewById(rootView, id);
            if (defaultDetailsCard == null) {
                break missingId;
            }

            id = R.id.stopLetter;
            TextView stopLetter = ViewBindings.findChildViewById(rootView, id);
            if (stopLetter == null) {
                break missingId;
            }

            id = R.id.stopDestination;
            TextView stopDestination = ViewBindings.findChildViewById(rootView, id);
            if (stopDestination == null) {
                break missingId;
            }

            id = R.id.disruptedDetailsCardTop;
            CardView disruptedDetailsCardTop = ViewBindings.findChildViewById(rootView, id);
            if (disruptedDetailsCardTop == null) {
                break missingId;
            }

            id = R.id.disruptedStopLetter;
            TextView disruptedStopLetter = ViewBindings.findChildViewById(rootView, id);
            if (disruptedStopLetter == null) {
                break missingId;
            }

            id = R.id.disruptedStopDestination;
            TextView disruptedStopDestination = ViewBindings.findChildViewById(rootView, id);
            if (disruptedStopDestination == null) {
                break missingId;
            }

            id = R.id.disruptedDetailsCardBottom;
            CardView disruptedDetailsCardBottom = ViewBindings.findChildViewById(rootView, id);
            if (disruptedDetailsCardBottom == null) {
                break missingId;
            }

            // Both casts apply to the same view and run only after all eight lookups succeed. A
            // root that is not a ConstraintLayout throws ClassCastException here, never the
            // missing-view exception.
            return new ItemSequenceStopBinding((ConstraintLayout) rootView,
                    (ConstraintLayout) rootView, stopName, defaultDetailsCard, stopLetter,
                    stopDestination, disruptedDetailsCardTop, disruptedStopLetter,
                    disruptedStopDestination, disruptedDetailsCardBottom);
        }
        // getResourceName maps the ID to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
