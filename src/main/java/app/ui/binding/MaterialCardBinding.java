/*
 * Inflates or binds a MaterialCardView layout holding a primary and a secondary TextView. inflate
 * creates the view from the layout resource and passes it to bind. bind checks each text child in
 * turn and throws naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.ResIdsOne;
import app.res.ResourceIds;

/**
 * View binding for the {@link ResIdsOne#material_card} layout.
 */
public final class MaterialCardBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;

    private MaterialCardBinding(@NonNull MaterialCardView rootView,
                                @NonNull TextView primaryText,
                                @NonNull TextView secondaryText) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MaterialCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is not asked to attach, so it returns the card itself; parent only supplies
        // layout params.
        View view = inflater.inflate(ResIdsOne.material_card, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MaterialCardBinding bind(@NonNull View root) {
        // Checked first, so when both texts are missing, the message names primary_text.
        int id = ResourceIds.primary_text;
        TextView prTv = ViewBindings.findChildViewById(root, id);
        if (prTv == null) {
            // getResourceName turns the int id into its full resource name for the message.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ResourceIds.secondary_text;
        TextView seTv = ViewBindings.findChildViewById(root, id);
        if (seTv == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The root is cast last, after both lookups, so a root that is not a MaterialCardView
        // fails here with ClassCastException.
        return new MaterialCardBinding((MaterialCardView) root, prTv, seTv);
    }
}
