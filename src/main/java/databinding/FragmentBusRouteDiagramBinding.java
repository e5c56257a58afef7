/*
 * Binds the fragment_bus_route_diagram layout, giving typed access to its route name text, a plain
 * view, an included header, a footer, a scroll view and two recycler views. inflate creates the
 * tree with no parent and passes the root to bind. bind finds seven children in order, binds the
 * included header through FlowHeaderBinding.bind, and throws a NullPointerException naming the
 * first absent ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.FlowHeaderBinding;
import uk.gov.valbelix.tflgo.R;

/**
 * Binds fragment_bus_route_diagram, the bus route pane of BusCaldeFenFragment.
 */
public final class FragmentBusRouteDiagramBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView busCaldeFenRouteName;

    @NonNull
    public final View busCaldeFenSuperloop;

    /**
     * A nested binding rather than a view: bind finds the include root under
     * R.id.busCaldeFenLiveBtn and wraps it with FlowHeaderBinding.bind.
     */
    @NonNull
    public final FlowHeaderBinding busCaldeFenLiveBtn;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * listView and recyclerView are both RecyclerViews with distinct IDs, and both must be present
     * for bind to succeed.
     */
    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentBusRouteDiagramBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView busCaldeFenRouteName, @NonNull View busCaldeFenSuperloop,
            @NonNull FlowHeaderBinding busCaldeFenLiveBtn, @NonNull ConstraintLayout footerLayout,
            @NonNull NestedScrollView scrollView, @NonNull RecyclerView listView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.busCaldeFenRouteName = busCaldeFenRouteName;
        this.busCaldeFenSuperloop = busCaldeFenSuperloop;
        this.busCaldeFenLiveBtn = busCaldeFenLiveBtn;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.listView = listView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBusRouteDiagramBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not turned into LayoutParams at
        // inflation time, and the returned tree is not attached to any container.
        return bind(inflater.inflate(R.layout.fragment_bus_route_diagram, null, false));
    }

    @NonNull
    public static FragmentBusRouteDiagramBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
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

            // The include's root is found as a plain View first, so if it is absent the error
            // names busCaldeFenLiveBtn from this layout.
            id = R.id.busCaldeFenLiveBtn;
            View busCaldeFenLiveBtnView = ViewBindings.findChildViewById(rootView, id);
            if (busCaldeFenLiveBtnView == null) {
                break missingId;
            }
            // Runs before footerLayout and the list views are checked, so an error inside the
            // header surfaces from FlowHeaderBinding.bind even when later views are also missing.
            FlowHeaderBinding busCaldeFenLiveBtn = FlowHeaderBinding.bind(busCaldeFenLiveBtnView);

            id = R.id.footerLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.listView;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other type throws ClassCastException here,
            // after all seven lookups have passed.
            return new FragmentBusRouteDiagramBinding((ConstraintLayout) rootView,
                    busCaldeFenRouteName, busCaldeFenSuperloop, busCaldeFenLiveBtn, footerLayout,
                    scrollView, listView, recyclerView);
        }
        // Example: if scrollView is present but listView is not, id holds R.id.listView at the
        // break. The exception names listView, and recyclerView is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
