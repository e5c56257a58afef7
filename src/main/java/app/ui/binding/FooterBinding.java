/*
 * Wraps an inflated footer layout whose CardView root holds one required ImageView, indicatorIcon.
 * inflate builds the layout, optionally attaches it to parent, and passes the root to bind. bind
 * returns a binding, or throws NullPointerException when the icon is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds footer, the pulsing footer card of the arrival lists (AccessibilityInfoViewHolder).
 */
public final class FooterBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView indicatorIcon;

    private FooterBinding(@NonNull CardView rootView, @NonNull ImageView indicatorIcon) {
        this.rootView = rootView;
        this.indicatorIcon = indicatorIcon;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always deferred to the addView below, and with attachToParent true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If indicatorIcon is missing, the exception is thrown after root was already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static FooterBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.indicatorIcon;
            ImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
            if (indicatorIcon == null) {
                break missingId;
            }

            // The cast runs after the icon lookup, so a root that is not a CardView throws
            // ClassCastException only once the icon has been found.
            return new FooterBinding((CardView) rootView, indicatorIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
