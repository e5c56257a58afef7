/*
 * Wraps the bus route diagram layout so callers reach its views through typed fields instead of
 * looking up IDs themselves. A binding comes either from inflate, which builds the layout and
 * hands its root to bind, or from bind alone on a view tree that already exists. bind searches
 * below the root for each required child in a fixed order. It stops at the first one absent and
 * throws, and only when all are found does it cast the root and call the private constructor. The
 * fields are final and set once, so a binding describes one view tree for its whole life.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.FlowHeaderBinding;
import uk.gov.valbelix.tflgo.R;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;

/**
 * Binds activity_bus_route_diagram, the bus route screen of BusCaldeFenActivity.
 */
public final class ActivityBusRouteDiagramBinding implements ViewBinding {
    /**
     * Held for getRoot; bind passes the same root object for this and for busCaldeFenMotionLayout,
     * so the two always refer to one view.
     */
    @NonNull
    private final MotionLayout rootView;

    /**
     * This is the root itself, cast again; it is not searched for by ID because findChildViewById
     * looks only below the root it is given.
     */
    @NonNull
    public final MotionLayout busCaldeFenMotionLayout;

    @NonNull
    public final TFLTopAppBarButtonView busCaldeFenBackBtn;

    @NonNull
    public final TFLTopAppBarButtonView busCaldeFenCloseBtn;

    @NonNull
    public final TextView busCaldeFenRouteName;

    @NonNull
    public final View busCaldeFenSuperloop;

    @NonNull
    public final FrameLayout busCaldeFenRefreshBtn;

    @NonNull
    public final ImageView busCaldeFenRefreshIcon;

    /**
     * Holds the binding of an included header rather than a view; bind finds the header's root by
     * ID and wraps it with FlowHeaderBinding.bind.
     */
    @NonNull
    public final FlowHeaderBinding busCaldeFenLiveBtn;

    @NonNull
    public final NestedScrollView busCaldeFenScrollContainer;

    @NonNull
    public final ConstraintLayout busCaldeFenContent;

    @NonNull
    public final RecyclerView busCaldeFenStops;

    @NonNull
    public final RecyclerView busCaldeFenArrivals;

    /**
     * Private, so bind is the only way to get an instance, and every argument has been checked
     * non-null there before this runs.
     */
    private ActivityBusRouteDiagramBinding(@NonNull MotionLayout rootView,
            @NonNull MotionLayout busCaldeFenMotionLayout,
            @NonNull TFLTopAppBarButtonView busCaldeFenBackBtn,
            @NonNull TFLTopAppBarButtonView busCaldeFenCloseBtn,
            @NonNull TextView busCaldeFenRouteName, @NonNull View busCaldeFenSuperloop,
            @NonNull FrameLayout busCaldeFenRefreshBtn, @NonNull ImageView busCaldeFenRefreshIcon,
            @NonNull FlowHeaderBinding busCaldeFenLiveBtn,
            @NonNull NestedScrollView busCaldeFenScrollContainer,
            @NonNull ConstraintLayout busCaldeFenContent, @NonNull RecyclerView busCaldeFenStops,
            @NonNull RecyclerView busCaldeFenArrivals) {
        this.rootView = rootView;
        this.busCaldeFenMotionLayout = busCaldeFenMotionLayout;
        this.busCaldeFenBackBtn = busCaldeFenBackBtn;
        this.busCaldeFenCloseBtn = busCaldeFenCloseBtn;
        this.busCaldeFenRouteName = busCaldeFenRouteName;
        this.busCaldeFenSuperloop = busCaldeFenSuperloop;
        this.busCaldeFenRefreshBtn = busCaldeFenRefreshBtn;
        this.busCaldeFenRefreshIcon = busCaldeFenRefreshIcon;
        this.busCaldeFenLiveBtn = busCaldeFenLiveBtn;
        this.busCaldeFenScrollContainer = busCaldeFenScrollContainer;
        this.busCaldeFenContent = busCaldeFenContent;
        this.busCaldeFenStops = busCaldeFenStops;
        this.busCaldeFenArrivals = busCaldeFenArrivals;
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the layout and binds it in one step; the result is not attached to any parent, so the
     * caller must put getRoot() on screen, for example through setContentView.
     */
    @NonNull
    public static ActivityBusRouteDiagramBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the root's own layout_width and layout_height are
        // not turned into layout parameters until it is added to a container.
        return bind(inflater.inflate(R.layout.activity_bus_route_diagram, null, false));
    }

    @NonNull
    public static ActivityBusRouteDiagramBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.busCaldeFenBackBtn;
            TFLTopAppBarButtonView busCaldeFenBackBtn = ViewBindings.findChildViewById(rootView, id);
            if (busCaldeFenBackBtn == null) {
                break missingId;
            }

            id = R.id.busCaldeFenCloseBtn;
            TFLTopAppBarButtonView busCaldeFenCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (busCaldeFenCloseBtn == null) {
                break missingId;
            }

            id = R.id.busCaldeFenRouteName;
            TextView busCaldeFenRouteName = ViewBindings.findChildViewById(rootView, id);
            if (busCaldeFenRouteName == null) {
                break missingId;
            }

            id = R.id.busCaldeFenSuperloop;
            View busCaldeFenSuperloop = ViewBindings.findChildViewById(rootView, id);
            if (busCaldeFenSuperloop == null) {
                break missingId;
            }

            // Example: if both busCaldeFenRefreshBtn and busCaldeFenStops were absent, the break
            // here leaves id at R.id.busCaldeFenRefreshBtn, so the message names the refresh
            // button and the stops list is never searched.
            id = R.id.busCaldeFenRefreshBtn;
            FrameLayout busCaldeFenRefreshBtn = ViewBindings.findChildViewById(rootView, id);
            if (busCaldeFenRefreshBtn == null) {
                break missingId;
            }

            id = R.id.busCaldeFenRefreshIcon;
            ImageView busCaldeFenRefreshIcon = ViewBindings.findChildViewById(rootView, id);
            if (busCaldeFenRefreshIcon == null) {
                break missingId;
            }

            id = R.id.busCaldeFenLiveBtn;
            View busCaldeFenLiveBtnView = ViewBindings.findChildViewById(rootView, id);
            if (busCaldeFenLiveBtnView == null) {
                break missingId;
            }
            // Runs only once the header view exists, and it runs before any of the later views
            // here are looked up.
            FlowHeaderBinding busCaldeFenLiveBtn = FlowHeaderBinding.bind(busCaldeFenLiveBtnView);

            id = R.id.busCaldeFenScrollContainer;
            NestedScrollView busCaldeFenScrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (busCaldeFenScrollContainer == null) {
                break missingId;
            }

            id = R.id.busCaldeFenContent;
            ConstraintLayout busCaldeFenContent = ViewBindings.findChildViewById(rootView, id);
            if (busCaldeFenContent == null) {
                break missingId;
            }

            id = R.id.busCaldeFenStops;
            RecyclerView busCaldeFenStops = ViewBindings.findChildViewById(rootView, id);
            if (busCaldeFenStops == null) {
                break missingId;
            }

            id = R.id.busCaldeFenArrivals;
            RecyclerView busCaldeFenArrivals = ViewBindings.findChildViewById(rootView, id);
            if (busCaldeFenArrivals == null) {
                break missingId;
            }

            // Reached only after every lookup succeeded; the root is cast to MotionLayout for both
            // the root field and busCaldeFenMotionLayout, so a root of any other type fails here
            // with a ClassCastException rather than the missing-view message.
            return new ActivityBusRouteDiagramBinding((MotionLayout) rootView,
                    (MotionLayout) rootView, busCaldeFenBackBtn, busCaldeFenCloseBtn,
                    busCaldeFenRouteName, busCaldeFenSuperloop, busCaldeFenRefreshBtn,
                    busCaldeFenRefreshIcon, busCaldeFenLiveBtn, busCaldeFenScrollContainer,
                    busCaldeFenContent, busCaldeFenStops, busCaldeFenArrivals);
        }
        // Turns the stored numeric ID into its resource name, so the message shows the layout's ID
        // name rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
