/*
 * Binds a FrameLayout-rooted layout that must contain a TextView with the messageText id. Both
 * inflate methods inflate the layout and pass it to bind, which searches beneath the root for the
 * text view and throws if it is absent, so every binding returned has a non-null messageText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class FrameTextBinding implements ViewBinding {
    private final FrameLayout root;
    public final TextView messageText;

    private FrameTextBinding(FrameLayout root, TextView messageText) {
        this.root = root;
        this.messageText = messageText;
    }

    /**
     * The child is looked up before the root is cast, so a missing text view is reported first,
     * even when the root is not a FrameLayout.
     */
    public static FrameTextBinding bind(View rootView) {
        int resId = ResourceIds.messageText;
        TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, resId);
        if (messageText != null) {
            return new FrameTextBinding((FrameLayout) rootView, messageText);
        }
        // getResourceName turns the int id back into its "package:type/entry" form, so the message
        // names the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FrameTextBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static FrameTextBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout params; attachment happens through addView,
        // which needs a non-null parent when attachToParent is true.
        View inflated = inflater.inflate(LayoutIds.frameText, parent, false);
        if (attachToParent) {
            parent.addView(inflated);
        }
        return bind(inflated);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
