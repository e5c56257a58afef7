/*
 * Binds an inflated details item: two AppCompatTextViews, a LinearLayout row, a FrameLayout and a
 * divider, all found by id beneath a ConstraintLayout root. bind checks them in the order title,
 * details row, value, frame, divider, and throws a NullPointerException for the first one absent.
 * The root is stored both as container and for getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ItemDetailsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Same object as container; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout detailsRow;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final FrameLayout frame;

    /**
     * Typed as a plain View, so any widget carrying the itemDivider id satisfies the lookup.
     */
    @NonNull
    public final View divider;

    private ItemDetailsBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout container, @NonNull AppCompatTextView titleText,
            @NonNull LinearLayout detailsRow, @NonNull AppCompatTextView valueText,
            @NonNull FrameLayout frame, @NonNull View divider) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.titleText = titleText;
        this.detailsRow = detailsRow;
        this.valueText = valueText;
        this.frame = frame;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemDetailsBinding bind(@NonNull View rootView) {
        // Cast before the lookups, so a root of another type fails with ClassCastException rather
        // than with the missing-view message.
        ConstraintLayout container = (ConstraintLayout) rootView;
        int id;
        // Each lookup records its id first, so a break leaves id pointing at the view that was not
        // found.
        missingId: {
            id = ResourceIds.itemTitleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.itemDetailsRow;
            LinearLayout detailsRow = ViewBindings.findChildViewById(rootView, id);
            if (detailsRow == null) {
                break missingId;
            }

            id = ResourceIds.itemValueText;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.itemFrame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = ResourceIds.itemDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            return new ItemDetailsBinding((ConstraintLayout) rootView, container, titleText, detailsRow, valueText, frame, divider);
        }
        // For example, a layout without itemFrame stops after three successful lookups, leaving id
        // == ResourceIds.itemFrame for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
