/*
 * Wraps the root of the panel hint message layout without any child lookups. inflate creates that
 * root under an optional parent, and bind just casts it to ConstraintLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds panel_hint_message, the content of PanelHintMessageView: its root only.
 */
public final class PanelHintMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private PanelHintMessageBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelHintMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout_ attributes become layout params for it, but
        // attaching is done separately below. attachToParent set to true needs a non-null parent,
        // because addView is called on it.
        View root = inflater.inflate(R.layout.panel_hint_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanelHintMessageBinding bind(@NonNull View rootView) {
        return new PanelHintMessageBinding((ConstraintLayout) rootView);
    }
}
