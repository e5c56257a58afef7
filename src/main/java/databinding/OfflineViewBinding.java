/*
 * Wraps the root of the offline notice layout in a ViewBinding with no child lookups, so binding
 * never fails on a missing view.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds offline_view, the offline notice that CardsBinding includes: its root only.
 */
public final class OfflineViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private OfflineViewBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OfflineViewBinding bind(@NonNull View rootView) {
        // The cast is the only check: a root that is not a ConstraintLayout throws
        // ClassCastException.
        return new OfflineViewBinding((ConstraintLayout) rootView);
    }
}
