/*
 * Drives a preview card for one bus stop through a view binding. onCreate wires the route list to
 * a RouteListAdapter with a wrapping flexbox layout and makes the close button hide the card.
 * showStop fills the card for either a highlighted or a normal stop, and show and hide animate it
 * in and out. The route list's layout is suppressed during the entrance animation. The recycler
 * view and some text views are null-checked each time before use.
 */
package uk.gov.valbelix.tflgo.view.viewslice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import databinding.NearbyStreetMapPreviewBinding;

import kotlin.text.StringsKt;

import java.util.List;

import arrivals.RouteListAdapter;

import uk.gov.valbelix.tflgo.R;
import uk.gov.valbelix.tflgo.utilities.extension.CanvasExtensionsKt;
import uk.gov.valbelix.tflgo.view.BaseViewSlice;

public final class NearbyStreetMapPreviewViewSlice extends BaseViewSlice {

    private final NearbyStreetMapPreviewBinding binding;
    private final RouteListAdapter adapter;

    public NearbyStreetMapPreviewViewSlice(NearbyStreetMapPreviewBinding binding) {
        this.binding = binding;
        adapter = new RouteListAdapter();
    }

    /**
     * Default close action installed by onCreate; setCloseClickListener replaces it.
     */
    private static final void onCloseClick(NearbyStreetMapPreviewViewSlice slice, View it) {
        slice.hide();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private final void onCreate() {
        RecyclerView busLineListRecyclerView = this.binding.busLineListRecyclerView;
        if (busLineListRecyclerView != null) {
            busLineListRecyclerView.setAdapter(this.adapter);
        }

        RecyclerView recyclerView = this.binding.busLineListRecyclerView;
        if (recyclerView != null) {
            Context context = this.binding.getRoot().getContext();
            // Flex settings: row direction, items packed at the start, wrapping onto new lines so
            // route badges flow across several rows.
            FlexboxLayoutManager layoutManager = CanvasExtensionsKt.createNonScrollingFlexboxLayoutManager(context);
            layoutManager.setFlexDirection(0);
            layoutManager.setJustifyContent(0);
            layoutManager.setFlexWrap(1);
            recyclerView.setLayoutManager(layoutManager);
        }

        this.binding.closeButton.setOnClickListener(view -> onCloseClick(this, view));
    }

    public final NearbyStreetMapPreviewBinding getBinding() {
        return this.binding;
    }

    /**
     * Fades the card to transparent and shrinks it to 75% over 150 ms, and sets it GONE only when
     * the animation ends.
     */
    public final void hide() {
        this.binding.previewCard.animate().alpha(0.0F).scaleX(0.75F).scaleY(0.75F).setDuration(150L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                NearbyStreetMapPreviewViewSlice.this.getBinding().previewCard.setVisibility(8);
            }
        });
        RecyclerView busLineListRecyclerView = this.binding.busLineListRecyclerView;
        if (busLineListRecyclerView != null) {
            // Lifts the layout suppression that show applies, right away rather than after an
            // animation finishes.
            busLineListRecyclerView.suppressLayout(false);
        }

    }

    public final void setCardClickListener(View.OnClickListener onClick) {
        this.binding.previewCard.setOnClickListener(onClick);
    }

    public final void setCloseClickListener(View.OnClickListener onClose) {
        this.binding.closeButton.setOnClickListener(onClose);
    }

    /**
     * The highlighted variant hides the distance and route list, uses a yellow card and tints the
     * close button a darker yellow. The normal variant shows both and uses a white card with a
     * grey tint.
     */
    public final void showStop(boolean highlighted, String stopCode, int distanceMetres, String stopName, String towards, List<String> routeList) {
        Drawable background;
        Context context;
        int tintColor;
        if (highlighted) {
            this.binding.highlightedLabel.setVisibility(0);
            this.binding.distanceText.setVisibility(8);
            RecyclerView busLineListRecyclerView = this.binding.busLineListRecyclerView;
            if (busLineListRecyclerView != null) {
                busLineListRecyclerView.setVisibility(8);
            }

            this.binding.previewCard.setCardBackgroundColor(ContextCompat.getColor(this.binding.getRoot().getContext(), R.color.yellow));
            background = this.binding.closeButton.getBackground();
            context = this.binding.getRoot().getContext();
            tintColor = R.color.yellow_darker;
        } else {
            this.binding.highlightedLabel.setVisibility(8);
            this.binding.distanceText.setVisibility(0);
            RecyclerView busLineListRecyclerView = this.binding.busLineListRecyclerView;
            if (busLineListRecyclerView != null) {
                busLineListRecyclerView.setVisibility(0);
            }

            this.binding.previewCard.setCardBackgroundColor(ContextCompat.getColor(this.binding.getRoot().getContext(), R.color.white));
            background = this.binding.closeButton.getBackground();
            context = this.binding.getRoot().getContext();
            tintColor = R.color.grey_5;
        }
        background.setTint(ContextCompat.getColor(context, tintColor));

        this.binding.stopCodeText.setText(stopCode);
        TextView distanceText = this.binding.distanceText;
        Resources resources = this.binding.getRoot().getContext().getResources();
        // Distances up to 500 are shown in metres; longer ones are converted to miles, e.g. 800
        // becomes about 0.497.
        distanceText.setText(distanceMetres <= 500 ? resources.getString(R.string.journey_planner_map_distance_metres, Integer.valueOf(distanceMetres)) : resources.getString(R.string.journey_planner_map_distance_miles, Float.valueOf(distanceMetres * 0.0006213712F)));
        TextView stopNameText = this.binding.stopNameText;
        if (stopNameText != null) {
            stopNameText.setText(stopName);
        }

        TextView towardsVisibility = this.binding.towardsText;
        if (towardsVisibility != null) {
            // The towards line is shown only when the text is not blank; blank text leaves it
            // GONE.
            towardsVisibility.setVisibility(!StringsKt.isBlank(towards) ? 0 : 8);
        }

        TextView towardsText = this.binding.towardsText;
        if (towardsText != null) {
            towardsText.setText(towards);
        }
        // Route badges are refreshed on every call, including in the highlighted variant where the
        // list is hidden.
        adapter.setRoutes(routeList);
    }

    /**
     * Route list layout is suppressed while the card animates in and is lifted again when the
     * animation ends, or by hide().
     */
    public final void show() {
        RecyclerView busLineListRecyclerView = this.binding.busLineListRecyclerView;
        if (busLineListRecyclerView != null) {
            busLineListRecyclerView.suppressLayout(true);
        }
        // Resets the start state before animating. The scale goes back to 1 because hide leaves
        // the card at 75%, and alpha 0 makes it fade in.
        this.binding.previewCard.setAlpha(0.0F);
        // Converts 100 dp to pixels, so the card starts 100 dp above its resting place and slides
        // down to 0.
        this.binding.previewCard.setTranslationY(-TypedValue.applyDimension(1, 100F, this.binding.getRoot().getContext().getResources().getDisplayMetrics()));
        this.binding.previewCard.setScaleX(1.0F);
        this.binding.previewCard.setScaleY(1.0F);
        this.binding.previewCard.animate().alpha(1.0F).translationY(0.0F).scaleX(1.0F).scaleY(1.0F).setDuration(150L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility is set when the animation starts, undoing the GONE that hide sets at
                // its end.
                NearbyStreetMapPreviewViewSlice.this.getBinding().previewCard.setVisibility(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                RecyclerView recyclerView = NearbyStreetMapPreviewViewSlice.this.getBinding().busLineListRecyclerView;
                if (recyclerView != null) {
                    recyclerView.suppressLayout(false);
                }
            }
        });
    }
}
