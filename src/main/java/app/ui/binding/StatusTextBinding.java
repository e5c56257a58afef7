/*
 * Wraps a layout whose root is itself the TextView, so there is nothing to look up: bind casts the
 * given view and uses it as both root and textView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a layout made of a single {@link TextView}.
 */
public final class StatusTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    /**
     * Same object as rootView, because bind passes the one cast view for both.
     */
    @NonNull
    public final TextView textView;

    private StatusTextBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static StatusTextBinding bind(@NonNull View view) {
        // Without this check, a null view would cast without error and be stored in both fields.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        TextView tv = (TextView) view;
        return new StatusTextBinding(tv, tv);
    }
}
