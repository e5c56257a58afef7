/*
 * Binds an inflated badge item: the root ConstraintLayout, plus a label found under itemLabel and
 * an icon found under itemIcon. bind checks both in that order and throws a NullPointerException
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ItemBadgeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView icon;

    private ItemBadgeBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout container, @NonNull TextView label,
            @NonNull ImageView icon) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.label = label;
        this.icon = icon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemBadgeBinding bind(@NonNull View rootView) {
        // The root is cast up front and reused for both container and rootLayout; a root that is
        // not a ConstraintLayout throws ClassCastException before any lookup.
        ConstraintLayout container = (ConstraintLayout) rootView;
        int id;
        missingId: {
            id = ResourceIds.itemLabel;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = ResourceIds.itemIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            return new ItemBadgeBinding((ConstraintLayout) rootView, container, label, icon);
        }
        // id holds whichever lookup failed, and it is itemLabel if both are absent, because the
        // search stops at the first null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
