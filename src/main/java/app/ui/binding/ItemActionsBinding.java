/*
 * Wraps an already inflated item layout whose root is a ConstraintLayout, giving typed fields for
 * a label, three icons and an action row. bind is the only way to build it. It looks up each child
 * by resource id in a fixed order and throws a NullPointerException naming the first one absent.
 * The root is stored twice, as container and behind getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ItemActionsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout container;

    /**
     * Same object as container; both come from rootView in bind.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final LinearLayout actionRow;

    private ItemActionsBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout container, @NonNull TextView label,
            @NonNull ImageView iconOne, @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree, @NonNull LinearLayout actionRow) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.label = label;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.actionRow = actionRow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemActionsBinding bind(@NonNull View rootView) {
        // Cast before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even when all children exist.
        ConstraintLayout container = (ConstraintLayout) rootView;
        int id;
        // id is set before each search so that, after a break, it still holds the id of the view
        // that came back null.
        missingId: {
            id = ResourceIds.itemLabel;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = ResourceIds.itemIconOne;
            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = ResourceIds.itemIconTwo;
            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = ResourceIds.itemIconThree;
            ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
            if (iconThree == null) {
                break missingId;
            }

            id = ResourceIds.itemActionRow;
            LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) {
                break missingId;
            }

            return new ItemActionsBinding((ConstraintLayout) rootView, container, label, iconOne,
                    iconTwo, iconThree, actionRow);
        }
        // Reached only by a break. For example, a missing itemIconTwo leaves id ==
        // ResourceIds.itemIconTwo, whose resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
