/*
 * Binds a card layout whose root is a CardView to typed references for three required TextViews
 * and one optional Guideline. bind looks up each child by id and stops at the first required one
 * that is missing, then throws with that id's resource name. Otherwise it returns an immutable
 * holder in which the root and contentCard are the same view object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * View binding for a {@link CardView} layout with three texts and an optional guideline.
 */
public final class CardGuidelineBinding implements ViewBinding {

    /**
     * Same object as contentCard, because bind passes the cast root view for both.
     */
    @NonNull private final CardView rootView;

    /**
     * Null when the bound view has no guideline child, so callers must check it before use.
     */
    @Nullable public final Guideline guideline;
    @NonNull public final CardView contentCard;
    @NonNull public final TextView firstText;
    @NonNull public final TextView secondText;
    @NonNull public final TextView thirdText;

    private CardGuidelineBinding(@NonNull CardView rootView,
                                 @Nullable Guideline guideline,
                                 @NonNull CardView contentCard,
                                 @NonNull TextView firstText,
                                 @NonNull TextView secondText,
                                 @NonNull TextView thirdText) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.contentCard = contentCard;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardGuidelineBinding bind(@NonNull View view) {
        // Optional: not present in every layout variant.
        Guideline guideline = ViewBindings.findChildViewById(view, ResourceIds.guideline);
        // The root is cast rather than looked up, because ViewBindings.findChildViewById only
        // searches below the view it is given. A root that is not a CardView throws
        // ClassCastException here, after the guideline lookup but before any required check.
        CardView contentCard = (CardView) view;

        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was missing.
        int id;

        // Leaving this block with break means the view with the current id is missing.
        missingId: {
            // Lookups run in this order, so if several texts are missing, the first one here is
            // the one reported.
            id = ResourceIds.card_first_text;
            TextView firstText = ViewBindings.findChildViewById(view, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.card_second_text;
            TextView secondText = ViewBindings.findChildViewById(view, id);
            if (secondText == null) {
                break missingId;
            }

            id = ResourceIds.card_third_text;
            TextView thirdText = ViewBindings.findChildViewById(view, id);
            if (thirdText == null) {
                break missingId;
            }

            return new CardGuidelineBinding(
                    contentCard,
                    guideline,
                    contentCard,
                    firstText,
                    secondText,
                    thirdText
            );
        }
        // getResourceName turns the int id into its full resource name (package, type and entry),
        // so the message names the layout child rather than a bare number.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
