/*
 * Wraps an inflated layout whose root is a FrameLayout and exposes it through getRoot, with no
 * child lookups. Both inflate methods inflate the plainFrame layout and delegate to bind, which
 * also accepts a view that was inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;

public final class PlainFrameBinding implements ViewBinding {
    private final FrameLayout root;

    private PlainFrameBinding(FrameLayout root) {
        this.root = root;
    }

    /**
     * A null view raises NullPointerException with the message "rootView". A non-FrameLayout root
     * raises ClassCastException.
     */
    public static PlainFrameBinding bind(View rootView) {
        if (rootView != null) {
            return new PlainFrameBinding((FrameLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }

    public static PlainFrameBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static PlainFrameBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only contributes layout params here. Attachment happens through addView,
        // which needs a non-null parent when attachToParent is true.
        View inflated = inflater.inflate(LayoutIds.plainFrame, parent, false);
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
