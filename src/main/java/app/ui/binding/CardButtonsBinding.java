/*
 * Binds a FrameLayout root that holds a card and two image buttons, and exposes each of them as a
 * final field. The static bind method looks up the card, then the first button, then the second
 * button beneath the given root. It builds the binding through the private constructor only when
 * all three are found; otherwise it throws, naming the view it could not find. The root view is
 * kept twice: once as the value getRoot returns and once as the public frameLayout field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class CardButtonsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageButton lineStatusButton;

    @NonNull
    public final ImageButton journeyPlannerButton;

    private CardButtonsBinding(@NonNull final FrameLayout rootLayout,
        @NonNull final CardView cardView, @NonNull final FrameLayout frameLayout,
        @NonNull final ImageButton firstButton, @NonNull final ImageButton secondButton) {
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.frameLayout = frameLayout;
        this.lineStatusButton = firstButton;
        this.journeyPlannerButton = secondButton;
    }

    @NonNull
    public static CardButtonsBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when the final throw runs it still holds the ID
        // of the search that just failed; for example, a found card and a missing first button
        // give a message naming cardButtonsFirstButton.
        int id = ResourceIds.cardButtonsCard;
        CardView cardView_ = ViewBindings.findChildViewById(view, id);
        if (cardView_ != null) {
            // This cast runs only after the card is found, so a root of another type with no card
            // reaches the missing-view exception instead of ClassCastException.
            FrameLayout frameLayout_ = (FrameLayout) view;
            id = ResourceIds.cardButtonsFirstButton;
            ImageButton firstButton_ = ViewBindings.findChildViewById(view, id);
            if (firstButton_ != null) {
                id = ResourceIds.cardButtonsSecondButton;
                ImageButton secondButton_ = ViewBindings.findChildViewById(view, id);
                if (secondButton_ != null) {
                    return new CardButtonsBinding((FrameLayout) view, cardView_, frameLayout_, firstButton_, secondButton_);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
