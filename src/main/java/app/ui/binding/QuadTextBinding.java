/*
 * Binds a ConstraintLayout-rooted layout with four required TextViews, and exposes three of them
 * again under route-oriented names. bind looks the texts up from first to fourth, nesting each
 * check inside the previous one, and throws a NullPointerException naming the first missing id.
 * inflate inflates the layout, optionally attaches it to the parent and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class QuadTextBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    /*
     * The names the line status sheet uses for the route name, status and disruption texts; each
     * is the text bound above.
     */
    public final TextView routeName;
    public final TextView routeStatus;
    public final TextView routeDisruption;

    /**
     * The aliases follow the order of the parameters: routeName is secondText, routeStatus is
     * thirdText and routeDisruption is fourthText, while firstText has no alias. Text set through
     * routeStatus therefore changes the same view as thirdText.
     */
    private QuadTextBinding(ConstraintLayout root, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.routeName = secondText;
        this.routeStatus = thirdText;
        this.routeDisruption = fourthText;
    }

    /**
     * Each lookup runs only if all earlier ones succeeded. For example, if the second and fourth
     * texts are both missing, only secondText's id is reported, because the fourth lookup never
     * happens.
     */
    public static QuadTextBinding bind(View rootView) {
        int firstTextId = ResourceIds.firstText;
        TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, firstTextId);
        if (firstText != null) {
            int secondTextId = ResourceIds.secondText;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, secondTextId);
            if (secondText != null) {
                int thirdTextId = ResourceIds.thirdText;
                TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, thirdTextId);
                if (thirdText != null) {
                    int fourthTextId = ResourceIds.fourthText;
                    TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, fourthTextId);
                    if (fourthText != null) {
                        // The root is cast to ConstraintLayout only after all four texts are
                        // found. A different root class then fails with ClassCastException.
                        return new QuadTextBinding((ConstraintLayout) rootView, firstText, secondText, thirdText, fourthText);
                    }
                    String missingId = rootView.getResources().getResourceName(fourthTextId);
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }
                String missingId = rootView.getResources().getResourceName(thirdTextId);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            String missingId = rootView.getResources().getResourceName(secondTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // This is reached only when the very first text is missing, before any other id is
        // consulted.
        String missingId = rootView.getResources().getResourceName(firstTextId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static QuadTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. A true attachToParent with a null parent fails
        // at addView.
        View inflated = inflater.inflate(LayoutIds.quadText, parent, false);
        if (attachToParent) {
            parent.addView(inflated);
        }
        return bind(inflated);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
