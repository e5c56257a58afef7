/*
 * Binds an inflated icon item: an ImageView and two AppCompatTextViews found by id under a
 * ConstraintLayout root, which getRoot returns. bind stops at the first missing child and throws a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ItemIconBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final AppCompatTextView primaryText;

    /**
     * Looked up under ResourceIds.itemTitleText, the same id that ItemTitleBinding and
     * ItemDetailsBinding bind as titleText.
     */
    @NonNull
    public final AppCompatTextView secondaryText;

    private ItemIconBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView icon,
            @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemIconBinding bind(@NonNull View rootView) {
        // The root is cast only at construction, after all three lookups succeed, so missing
        // children are reported before a wrong root type.
        int id;
        missingId: {
            id = ResourceIds.itemIconImage;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds.itemPrimaryText;
            AppCompatTextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = ResourceIds.itemTitleText;
            AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            return new ItemIconBinding((ConstraintLayout) rootView, icon, primaryText, secondaryText);
        }
        // id is the last one assigned before the break; for example, it is itemPrimaryText when
        // the icon exists but that text view does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
