/*
 * Binds the promoted_place_cover layout, whose FrameLayout root holds one required ViewPager2.
 * inflate builds the layout without a parent and passes it straight to bind. bind checks that the
 * pager exists before it casts the root and returns the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds promoted_place_cover, the place carousel of PromotedPlaceCoverFragment.
 */
public final class PromotedPlaceCoverBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ViewPager2 promotedPlaceCoverViewPager;

    private PromotedPlaceCoverBinding(@NonNull FrameLayout rootView,
            @NonNull ViewPager2 promotedPlaceCoverViewPager) {
        this.rootView = rootView;
        this.promotedPlaceCoverViewPager = promotedPlaceCoverViewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PromotedPlaceCoverBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with attachToParent false returns a detached root whose XML
        // layout_ attributes are not turned into layout params. getRoot later returns this same
        // view.
        return bind(inflater.inflate(R.layout.promoted_place_cover, null, false));
    }

    @NonNull
    public static PromotedPlaceCoverBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.promotedPlaceCoverViewPager;
            ViewPager2 promotedPlaceCoverViewPager = ViewBindings.findChildViewById(rootView, id);
            if (promotedPlaceCoverViewPager == null) {
                break missingId;
            }

            return new PromotedPlaceCoverBinding((FrameLayout) rootView,
                    promotedPlaceCoverViewPager);
        }
        // Runs only when the pager lookup returned null. The exception carries the resource name
        // of that ID rather than the bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
