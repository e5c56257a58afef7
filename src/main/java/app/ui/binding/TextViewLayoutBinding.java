/*
 * Wraps a layout whose root is a single TextView. inflate builds that layout from a resource and
 * passes the result to bind, which casts it and stores it as the only field, the one getRoot
 * returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.res.ResIdsOne;

/**
 * This class is a view binding for an Android layout file
 */
public final class TextViewLayoutBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private TextViewLayoutBinding(@NonNull final TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static TextViewLayoutBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new TextViewLayoutBinding((TextView) rootView);
    }

    @NonNull
    public static TextViewLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // Inflating with attachToRoot false returns the inflated view itself rather than the
        // parent, while parent still supplies layout parameters; the optional addView afterwards
        // therefore leaves bind receiving the TextView.
        View root = inflater.inflate(ResIdsOne.textViewLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return TextViewLayoutBinding.bind(root);
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }
}
