/*
 * Binds the stop_item row layout into typed handles for its stop marker, its name, and the detail
 * cards named single, double and triple. inflate creates the row under the given parent, attaches
 * it only on request, and then binds. bind finds all 23 required children in a fixed order and
 * builds the object only when every one exists. The root itself is exposed twice, as rootView and
 * as container. A missing child stops the search and raises a NullPointerException naming its
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds stop_item, a stop row of StopListAdapter (StopViewHolder).
 */
public final class StopItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * container is not looked up by ID. bind passes the root view for it, so container and
     * getRoot() return the same object.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * Typed as plain View, so any view class under this ID satisfies the lookup; only its presence
     * is required.
     */
    @NonNull
    public final View stopLine;

    @NonNull
    public final View stopInsideLine;

    @NonNull
    public final ImageView stopIcon;

    @NonNull
    public final TextView stopName;

    /**
     * Every card of the single, double and triple groups is a required lookup, so the layout must
     * contain all of them. Visibility does not affect whether findChildViewById finds a view.
     */
    @NonNull
    public final ConstraintLayout singleDetailsCard;

    @NonNull
    public final TextView singleDetailsOwnerText;

    @NonNull
    public final TextView singleDetailsPlatformText;

    /**
     * The double and triple cards are LinearLayouts, while their top, middle and bottom sections
     * are ConstraintLayouts. bind casts each lookup to exactly these types.
     */
    @NonNull
    public final LinearLayout doubleDetailsCard;

    @NonNull
    public final ConstraintLayout doubleDetailsCardTop;

    @NonNull
    public final TextView doubleDetailsOwnerText;

    @NonNull
    public final TextView doubleDetailsPlatformText;

    @NonNull
    public final ConstraintLayout doubleDetailsCardBottom;

    @NonNull
    public final ImageView doubleDetailsIcon;

    @NonNull
    public final TextView doubleDetailsStopText;

    @NonNull
    public final LinearLayout tripleDetailsCard;

    @NonNull
    public final ConstraintLayout tripleDetailsCardTop;

    @NonNull
    public final TextView tripleDetailsOwnerText;

    @NonNull
    public final TextView tripleDetailsPlatformText;

    @NonNull
    public final ConstraintLayout tripleDetailsCardMiddle;

    @NonNull
    public final ImageView tripleDetailsMiddleIcon;

    @NonNull
    public final TextView tripleDetailsMiddleStopText;

    @NonNull
    public final ConstraintLayout tripleDetailsCardBottom;

    @NonNull
    public final TextView tripleDetailsBottomStopText;

    /**
     * Called only from bind, after every view has been found, so no field is ever null.
     */
    private StopItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
            @NonNull View stopLine, @NonNull View stopInsideLine, @NonNull ImageView stopIcon,
            @NonNull TextView stopName, @NonNull ConstraintLayout singleDetailsCard,
            @NonNull TextView singleDetailsOwnerText, @NonNull TextView singleDetailsPlatformText,
            @NonNull LinearLayout doubleDetailsCard, @NonNull ConstraintLayout doubleDetailsCardTop,
            @NonNull TextView doubleDetailsOwnerText, @NonNull TextView doubleDetailsPlatformText,
            @NonNull ConstraintLayout doubleDetailsCardBottom, @NonNull ImageView doubleDetailsIcon,
            @NonNull TextView doubleDetailsStopText, @NonNull LinearLayout tripleDetailsCard,
            @NonNull ConstraintLayout tripleDetailsCardTop,
            @NonNull TextView tripleDetailsOwnerText, @NonNull TextView tripleDetailsPlatformText,
            @NonNull ConstraintLayout tripleDetailsCardMiddle,
            @NonNull ImageView tripleDetailsMiddleIcon,
            @NonNull TextView tripleDetailsMiddleStopText,
            @NonNull ConstraintLayout tripleDetailsCardBottom,
            @NonNull TextView tripleDetailsBottomStopText) {
        // Fields are assigned in parameter order. With 25 parameters, many sharing a type, swapped
        // arguments would still compile, so this order and the argument list in bind must change
        // together.
        this.rootView = rootView;
        this.container = container;
        this.stopLine = stopLine;
        this.stopInsideLine = stopInsideLine;
        this.stopIcon = stopIcon;
        this.stopName = stopName;
        this.singleDetailsCard = singleDetailsCard;
        this.singleDetailsOwnerText = singleDetailsOwnerText;
        this.singleDetailsPlatformText = singleDetailsPlatformText;
        this.doubleDetailsCard = doubleDetailsCard;
        this.doubleDetailsCardTop = doubleDetailsCardTop;
        this.doubleDetailsOwnerText = doubleDetailsOwnerText;
        this.doubleDetailsPlatformText = doubleDetailsPlatformText;
        this.doubleDetailsCardBottom = doubleDetailsCardBottom;
        this.doubleDetailsIcon = doubleDetailsIcon;
        this.doubleDetailsStopText = doubleDetailsStopText;
        this.tripleDetailsCard = tripleDetailsCard;
        this.tripleDetailsCardTop = tripleDetailsCardTop;
        this.tripleDetailsOwnerText = tripleDetailsOwnerText;
        this.tripleDetailsPlatformText = tripleDetailsPlatformText;
        this.tripleDetailsCardMiddle = tripleDetailsCardMiddle;
        this.tripleDetailsMiddleIcon = tripleDetailsMiddleIcon;
        this.tripleDetailsMiddleStopText = tripleDetailsMiddleStopText;
        this.tripleDetailsCardBottom = tripleDetailsCardBottom;
        this.tripleDetailsBottomStopText = tripleDetailsBottomStopText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StopItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToParent false, so the root's layout_ attributes become
        // layout params that fit that parent, while attaching stays a separate step.
        View root = inflater.inflate(R.layout.stop_item, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, on the same root, so the returned binding's getRoot is the
        // view that was added.
        return bind(root);
    }

    @NonNull
    public static StopItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            // Lookups run from the stop marker to the triple card's bottom text. A failure at a
            // given step means every earlier step succeeded and no later one ran.
            id = R.id.stopLine;
            View stopLine = ViewBindings.findChildViewById(rootView, id);
            if (stopLine == null) {
                break missingId;
            }

            id = R.id.stopInsideLine;
            View stopInsideLine = ViewBindings.findChildViewById(rootView, id);
            if (stopInsideLine == null) {
                break missingId;
            }

            id = R.id.stopIcon;
            // Each assignment to a concrete type carries a cast for the generic return of
            // findChildViewById. A view of another class under this ID throws ClassCastException
            // rather than reaching the break.
            ImageView stopIcon = ViewBindings.findChildViewById(rootView, id);
            if (stopIcon == null) {
                break missingId;
            }

            id = R.id.stopName;
            TextView stopName = ViewBindings.findChildViewById(rootView, id);
            if (stopName == null) {
                break missingId;
            }

            id = R.id.singleDetailsCard;
            ConstraintLayout singleDetailsCard = ViewBindings.findChildViewById(rootView, id);
            if (singleDetailsCard == null) {
                break missingId;
            }

            id = R.id.singleDetailsOwnerText;
            TextView singleDetailsOwnerText = ViewBindings.findChildViewById(rootView, id);
            if (singleDetailsOwnerText == null) {
                break missingId;
            }

            id = R.id.singleDetailsPlatformText;
            TextView singleDetailsPlatformText = ViewBindings.findChildViewById(rootView, id);
            if (singleDetailsPlatformText == null) {
                break missingId;
            }

            // The double card block starts here: its outer LinearLayout, then a ConstraintLayout
            // top with two texts, then a ConstraintLayout bottom, an icon and a text.
            id = R.id.doubleDetailsCard;
            LinearLayout doubleDetailsCard = ViewBindings.findChildViewById(rootView, id);
            if (doubleDetailsCard == null) {
                break missingId;
            }

            id = R.id.doubleDetailsCardTop;
            ConstraintLayout doubleDetailsCardTop = ViewBindings.findChildViewById(rootView, id);
            if (doubleDetailsCardTop == null) {
                break missingId;
            }

            id = R.id.doubleDetailsOwnerText;
            TextView doubleDetailsOwnerText = ViewBindings.findChildViewById(rootView, id);
            if (doubleDetailsOwnerText == null) {
                break missingId;
            }

            id = R.id.doubleDetailsPlatformText;
            TextView doubleDetailsPlatformText = ViewBindings.findChildViewById(rootView, id);
            if (doubleDetailsPlatformText == null) {
                break missingId;
            }

            // doubleDetailsCardBottom is cast to ConstraintLayout, while doubleDetailsCard was
            // cast to LinearLayout. A layout that swaps these classes fails on the matching cast.
            id = R.id.doubleDetailsCardBottom;
            ConstraintLayout doubleDetailsCardBottom = ViewBindings.findChildViewById(rootView, id);
            if (doubleDetailsCardBottom == null) {
                break missingId;
            }

            id = R.id.doubleDetailsIcon;
            ImageView doubleDetailsIcon = ViewBindings.findChildViewById(rootView, id);
            if (doubleDetailsIcon == null) {
                break missingId;
            }

            id = R.id.doubleDetailsStopText;
            TextView doubleDetailsStopText = ViewBindings.findChildViewById(rootView, id);
            if (doubleDetailsStopText == null) {
                break missingId;
            }

            id = R.id.tripleDetailsCard;
            LinearLayout tripleDetailsCard = ViewBindings.findChildViewById(rootView, id);
            if (tripleDetailsCard == null) {
                break missingId;
            }

            id = R.id.tripleDetailsCardTop;
            ConstraintLayout tripleDetailsCardTop = ViewBindings.findChildViewById(rootView, id);
            if (tripleDetailsCardTop == null) {
                break missingId;
            }

            id = R.id.tripleDetailsOwnerText;
            TextView tripleDetailsOwnerText = ViewBindings.findChildViewById(rootView, id);
            if (tripleDetailsOwnerText == null) {
                break missingId;
            }

            id = R.id.tripleDetailsPlatformText;
            TextView tripleDetailsPlatformText = ViewBindings.findChildViewById(rootView, id);
            if (tripleDetailsPlatformText == null) {
                break missingId;
            }

            // The triple card has a middle section with its own icon and text, which the double
            // card lacks. There is no bottom icon lookup, so its bottom section is followed only
            // by a text.
            id = R.id.tripleDetailsCardMiddle;
            ConstraintLayout tripleDetailsCardMiddle = ViewBindings.findChildViewById(rootView, id);
            if (tripleDetailsCardMiddle == null) {
                break missingId;
            }

            id = R.id.tripleDetailsMiddleIcon;
            ImageView tripleDetailsMiddleIcon = ViewBindings.findChildViewById(rootView, id);
            if (tripleDetailsMiddleIcon == null) {
                break missingId;
            }

            id = R.id.tripleDetailsMiddleStopText;
            TextView tripleDetailsMiddleStopText = ViewBindings.findChildViewById(rootView, id);
            if (tripleDetailsMiddleStopText == null) {
                break missingId;
            }

            id = R.id.tripleDetailsCardBottom;
            ConstraintLayout tripleDetailsCardBottom = ViewBindings.findChildViewById(rootView, id);
            if (tripleDetailsCardBottom == null) {
                break missingId;
            }

            id = R.id.tripleDetailsBottomStopText;
            TextView tripleDetailsBottomStopText = ViewBindings.findChildViewById(rootView, id);
            if (tripleDetailsBottomStopText == null) {
                break missingId;
            }

            // rootView is cast twice, once for rootView and once for container. Both casts run
            // only after all 23 lookups succeed, so a root of the wrong class never yields a
            // binding.
            return new StopItemBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView,
                    stopLine, stopInsideLine, stopIcon, stopName, singleDetailsCard,
                    singleDetailsOwnerText, singleDetailsPlatformText, doubleDetailsCard,
                    doubleDetailsCardTop, doubleDetailsOwnerText, doubleDetailsPlatformText,
                    doubleDetailsCardBottom, doubleDetailsIcon, doubleDetailsStopText,
                    tripleDetailsCard, tripleDetailsCardTop, tripleDetailsOwnerText,
                    tripleDetailsPlatformText, tripleDetailsCardMiddle, tripleDetailsMiddleIcon,
                    tripleDetailsMiddleStopText, tripleDetailsCardBottom,
                    tripleDetailsBottomStopText);
        }
        // Reached through any of the 23 breaks. For example, a row lacking tripleDetailsCardMiddle
        // leaves id at that value, so the message names it and the four later lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
