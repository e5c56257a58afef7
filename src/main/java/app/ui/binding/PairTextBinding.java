/*
 * Binds a ConstraintLayout with two text views found by the primaryText and secondaryText ids. The
 * inflate method creates the pairText layout, optionally adds it to a parent, and passes its root
 * to bind, which returns an immutable object or throws naming the first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;

public final class PairTextBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final TextView primaryText;

    public final TextView secondaryText;

    private PairTextBinding(ConstraintLayout root, TextView primaryText, TextView secondaryText) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The primary text is searched first, so when both children are absent the message names
     * primaryText.
     */
    public static PairTextBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = ResourceIds.primaryText;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = ResourceIds.secondaryText;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here even after both
            // texts were found.
            return new PairTextBinding((ConstraintLayout) rootView, primaryText, secondaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PairTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean
            attachToParent) {
        // The layout is inflated detached and added afterwards only on request, so bind always
        // receives the layout's own root; attachToParent true needs a non-null parent.
        View root = inflater.inflate(ResIdsOne.pairText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
