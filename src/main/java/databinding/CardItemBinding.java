/*
 * Holds typed references to the views of one item_card_edit row, so callers can reach them without
 * repeated ID searches. inflate builds the row from the layout and passes its root to bind. bind
 * looks up eight children in a fixed order and throws a NullPointerException naming the first one
 * it cannot find. A successful bind yields a binding whose fields never change afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds item_card_edit, a card row of CardAdapter (held by CardItemViewHolder).
 */
public final class CardItemBinding implements ViewBinding {
    @NonNull
    private final MotionLayout rootView;

    /**
     * Same object as rootView: the layout's root is the MotionLayout itself, so bind passes the
     * root twice instead of searching for it.
     */
    @NonNull
    public final MotionLayout cardLayout;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView cardImage;

    @NonNull
    public final TextView cardName;

    @NonNull
    public final TextView cardNumber;

    @NonNull
    public final View cardStatusBackground;

    @NonNull
    public final TextView cardStatus;

    @NonNull
    public final ImageView leftIconEdit;

    @NonNull
    public final ImageView rightIconEdit;

    private CardItemBinding(@NonNull MotionLayout rootView, @NonNull MotionLayout cardLayout,
            @NonNull CardView cardView, @NonNull ImageView cardImage, @NonNull TextView cardName,
            @NonNull TextView cardNumber, @NonNull View cardStatusBackground,
            @NonNull TextView cardStatus, @NonNull ImageView leftIconEdit,
            @NonNull ImageView rightIconEdit) {
        this.rootView = rootView;
        this.cardLayout = cardLayout;
        this.cardView = cardView;
        this.cardImage = cardImage;
        this.cardName = cardName;
        this.cardNumber = cardNumber;
        this.cardStatusBackground = cardStatusBackground;
        this.cardStatus = cardStatus;
        this.leftIconEdit = leftIconEdit;
        this.rightIconEdit = rightIconEdit;
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root's layout_ attributes become
        // LayoutParams for that parent. Attaching is then done by hand, so bind receives the row
        // root rather than the parent, which inflate would return with attachToRoot true.
        View root = inflater.inflate(R.layout.item_card_edit, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            // findChildViewById searches only below rootView, which is why the root's own
            // MotionLayout is never looked up here.
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.cardImage;
            ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
            if (cardImage == null) {
                break missingId;
            }

            id = R.id.cardName;
            TextView cardName = ViewBindings.findChildViewById(rootView, id);
            if (cardName == null) {
                break missingId;
            }

            id = R.id.cardNumber;
            TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
            if (cardNumber == null) {
                break missingId;
            }

            id = R.id.cardStatusBackground;
            View cardStatusBackground = ViewBindings.findChildViewById(rootView, id);
            if (cardStatusBackground == null) {
                break missingId;
            }

            id = R.id.cardStatus;
            TextView cardStatus = ViewBindings.findChildViewById(rootView, id);
            if (cardStatus == null) {
                break missingId;
            }

            id = R.id.leftIconEdit;
            ImageView leftIconEdit = ViewBindings.findChildViewById(rootView, id);
            if (leftIconEdit == null) {
                break missingId;
            }

            id = R.id.rightIconEdit;
            ImageView rightIconEdit = ViewBindings.findChildViewById(rootView, id);
            if (rightIconEdit == null) {
                break missingId;
            }

            // Both root parameters take the same cast, so a root that is not a MotionLayout throws
            // ClassCastException after all eight lookups have passed.
            return new CardItemBinding((MotionLayout) rootView, (MotionLayout) rootView, cardView,
                    cardImage, cardName, cardNumber, cardStatusBackground, cardStatus, leftIconEdit,
                    rightIconEdit);
        }
        // Example: if every view up to cardStatus is found but leftIconEdit is absent, id still
        // holds R.id.leftIconEdit. The message then ends with that resource's package:type/entry
        // name, and rightIconEdit is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
