/*
 * Binds a ConstraintLayout holding a title and a subtitle. The inflate method creates the
 * labelPair layout and bind finds both texts by the primaryText and secondaryText ids, the same
 * two ids that PairTextBinding searches, stopping with a named error at the first one absent.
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

public final class LabelPairBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final TextView titleText;

    public final TextView subtitleText;

    private LabelPairBinding(ConstraintLayout root, TextView titleText, TextView subtitleText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Example: if the subtitle is absent, titleText is found, id becomes secondaryText at the
     * break, and the exception message names that resource.
     */
    public static LabelPairBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = ResourceIds.primaryText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.secondaryText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new LabelPairBinding((ConstraintLayout) rootView, titleText, subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static LabelPairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean
            attachToParent) {
        // Passing the parent with attachToRoot false gives the root the parent's layout params
        // while returning the root itself; attaching with attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(ResIdsOne.labelPair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
