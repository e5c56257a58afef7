/*
 * Wraps an inflated layout whose root is a FrameLayout and exposes only that root through getRoot,
 * with no child views looked up. Both inflate methods inflate the layout and hand the new view to
 * bind, which can also wrap a view that was inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;

public final class FrameBinding implements ViewBinding {
    private final FrameLayout root;

    private FrameBinding(FrameLayout root) {
        this.root = root;
    }

    /**
     * A null view raises NullPointerException with the message "rootView". A view that is not a
     * FrameLayout raises ClassCastException at the cast.
     */
    public static FrameBinding bind(View rootView) {
        if (rootView != null) {
            return new FrameBinding((FrameLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }

    public static FrameBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static FrameBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent supply layout params, while the
        // addView below decides attachment. attachToParent true needs a non-null parent.
        View inflated = inflater.inflate(LayoutIds.frame, parent, false);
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
