/*
 * Exposes the views of a stop preview layout whose root is a FrameLayout: the card, five text
 * labels, a close image and a bus line list. Only bind is offered, so the caller supplies a view
 * that is already inflated. bind finds the eight children by ID in order and throws on the first
 * one missing. The resulting binding holds final references into that view tree.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds nearby_street_map_preview, the stop preview card of NearbyStreetMapPreviewViewSlice.
 */
public final class NearbyStreetMapPreviewBinding implements ViewBinding {
    /**
     * bind casts the root to FrameLayout, so changing the layout's root type means changing this
     * field, the constructor, getRoot and that cast together.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * This view and those after it are found by searching below the root, so they may sit inside
     * the card rather than directly under the FrameLayout.
     */
    @NonNull
    public final CardView previewCard;

    @NonNull
    public final TextView stopCodeText;

    @NonNull
    public final TextView stopNameText;

    @NonNull
    public final TextView towardsText;

    @NonNull
    public final TextView distanceText;

    @NonNull
    public final TextView highlightedLabel;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final RecyclerView busLineListRecyclerView;

    private NearbyStreetMapPreviewBinding(@NonNull FrameLayout rootView,
            @NonNull CardView previewCard, @NonNull TextView stopCodeText,
            @NonNull TextView stopNameText, @NonNull TextView towardsText,
            @NonNull TextView distanceText, @NonNull TextView highlightedLabel,
            @NonNull ImageView closeButton, @NonNull RecyclerView busLineListRecyclerView) {
        this.rootView = rootView;
        this.previewCard = previewCard;
        this.stopCodeText = stopCodeText;
        this.stopNameText = stopNameText;
        this.towardsText = towardsText;
        this.distanceText = distanceText;
        this.highlightedLabel = highlightedLabel;
        this.closeButton = closeButton;
        this.busLineListRecyclerView = busLineListRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The view passed in must already contain every listed ID; bind returns a complete binding or
     * throws NullPointerException naming the first absent view.
     */
    @NonNull
    public static NearbyStreetMapPreviewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.previewCard;
            CardView previewCard = ViewBindings.findChildViewById(rootView, id);
            if (previewCard == null) {
                break missingId;
            }

            id = R.id.stopCodeText;
            TextView stopCodeText = ViewBindings.findChildViewById(rootView, id);
            if (stopCodeText == null) {
                break missingId;
            }

            id = R.id.stopNameText;
            TextView stopNameText = ViewBindings.findChildViewById(rootView, id);
            if (stopNameText == null) {
                break missingId;
            }

            id = R.id.towardsText;
            TextView towardsText = ViewBindings.findChildViewById(rootView, id);
            if (towardsText == null) {
                break missingId;
            }

            id = R.id.distanceText;
            TextView distanceText = ViewBindings.findChildViewById(rootView, id);
            if (distanceText == null) {
                break missingId;
            }

            id = R.id.highlightedLabel;
            TextView highlightedLabel = ViewBindings.findChildViewById(rootView, id);
            if (highlightedLabel == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // Last lookup, so a missing list is only detected after the seven other views have
            // been found.
            id = R.id.busLineListRecyclerView;
            RecyclerView busLineListRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (busLineListRecyclerView == null) {
                break missingId;
            }

            // The FrameLayout cast comes after all the lookups, so a wrong root type surfaces as
            // ClassCastException only when every child exists.
            return new NearbyStreetMapPreviewBinding((FrameLayout) rootView, previewCard,
                    stopCodeText, stopNameText, towardsText, distanceText, highlightedLabel,
                    closeButton, busLineListRecyclerView);
        }
        // For example, if closeButton is removed from the layout, the first six lookups succeed
        // and id stays R.id.closeButton. The exception text is then "Missing required view with
        // ID: " followed by its package:id/closeButton name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
