/*
 * Binds the route toolbar layout: bind looks up six child views by ID in a fixed order and passes
 * them, with the root view, to a private constructor that only stores them. The root is cast to
 * ConstraintLayout and stored twice, as the private rootView that getRoot returns and as the
 * public jpRouteToolbar. Any missing child stops the lookups and ends in a NullPointerException
 * naming it, so a binding is never built half-filled.
 */
package app.core.client.shared.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds jp_route_toolbar, the toolbar that ActivityLineStatusDetailBinding includes.
 */
public final class JpRouteToolbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout jpRouteToolbar;

    @NonNull
    public final Toolbar toolbarTflGo;

    @NonNull
    public final ImageView jpRouteBackBtn;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final ImageView ivJpObdeVio;

    private JpRouteToolbarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout jpRouteToolbar, @NonNull Toolbar toolbarTflGo,
            @NonNull ImageView jpRouteBackBtn, @NonNull TextView tvTitle,
            @NonNull TextView tvSubtitle, @NonNull TextView toolbarTitle,
            @NonNull ImageView ivJpObdeVio) {
        this.rootView = rootView;
        this.jpRouteToolbar = jpRouteToolbar;
        this.toolbarTflGo = toolbarTflGo;
        this.jpRouteBackBtn = jpRouteBackBtn;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.toolbarTitle = toolbarTitle;
        this.ivJpObdeVio = ivJpObdeVio;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JpRouteToolbarBinding bind(@NonNull View rootView) {
        // Left without an initial value because every break follows an assignment, so Java sees id
        // as definitely assigned where the message is built.
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.toolbarTflGo;
            // findChildViewById returns null when no view under the root has the ID. The first
            // null ends the lookups, so a layout lacking both tvTitle and toolbarTitle reports
            // only tvTitle.
            Toolbar toolbarTflGo = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTflGo == null) {
                break missingId;
            }

            id = R.id.jpRouteBackBtn;
            ImageView jpRouteBackBtn = ViewBindings.findChildViewById(rootView, id);
            if (jpRouteBackBtn == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.ivJpObdeVio;
            ImageView ivJpObdeVio = ViewBindings.findChildViewById(rootView, id);
            if (ivJpObdeVio == null) {
                break missingId;
            }

            // Both casts are of the same object, because the root is also jpRouteToolbar. A root
            // that is not a ConstraintLayout throws ClassCastException here rather than the
            // missing-view error.
            return new JpRouteToolbarBinding((ConstraintLayout) rootView,
                    (ConstraintLayout) rootView, toolbarTflGo, jpRouteBackBtn, tvTitle, tvSubtitle,
                    toolbarTitle, ivJpObdeVio);
        }
        // Reached only by a break. getResourceName turns id into its package:type/name form for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
