/*
 * Collects the views of the activity_time_machine layout: an included header, a title, two
 * buttons, a list and two ComposeView hosts. bind looks each one up by ID in declaration order,
 * binding the header through TimeMachineHeaderBinding before the rest. It constructs the immutable
 * binding only when all seven are present and otherwise throws on the first one missing. inflate
 * makes a detached root from the layout and passes it to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds activity_time_machine, the screen of TimeMachineActivity.
 */
public final class MainScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The header's title, subtitle and cross button are reached through this nested binding, not
     * as fields of this class.
     */
    @NonNull
    public final TimeMachineHeaderBinding header;

    @NonNull
    public final TextView tvTitleTimeMachine;

    @NonNull
    public final Button leftButton;

    @NonNull
    public final Button rightButton;

    @NonNull
    public final RecyclerView flatDataRv;

    /**
     * A ComposeView shows nothing until setContent is called on it, and nothing in this class
     * calls it for either loading view.
     */
    @NonNull
    public final ComposeView flatDataLoadingView;

    @NonNull
    public final ComposeView mainLoadingView;

    private MainScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull TimeMachineHeaderBinding header, @NonNull TextView tvTitleTimeMachine,
            @NonNull Button leftButton, @NonNull Button rightButton,
            @NonNull RecyclerView flatDataRv, @NonNull ComposeView flatDataLoadingView,
            @NonNull ComposeView mainLoadingView) {
        this.rootView = rootView;
        this.header = header;
        this.tvTitleTimeMachine = tvTitleTimeMachine;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.flatDataRv = flatDataRv;
        this.flatDataLoadingView = flatDataLoadingView;
        this.mainLoadingView = mainLoadingView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back detached and the caller must attach it.
        return bind(inflater.inflate(R.layout.activity_time_machine, null, false));
    }

    @NonNull
    public static MainScreenBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.header;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // TimeMachineHeaderBinding.bind runs its own three lookups and can throw for a view
            // inside the header before tvTitleTimeMachine is searched.
            TimeMachineHeaderBinding header = TimeMachineHeaderBinding.bind(headerView);

            id = R.id.tvTitleTimeMachine;
            TextView tvTitleTimeMachine = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleTimeMachine == null) {
                break missingId;
            }

            id = R.id.leftButton;
            Button leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {
                break missingId;
            }

            id = R.id.rightButton;
            Button rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            id = R.id.flatDataRv;
            RecyclerView flatDataRv = ViewBindings.findChildViewById(rootView, id);
            if (flatDataRv == null) {
                break missingId;
            }

            id = R.id.flatDataLoadingView;
            ComposeView flatDataLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (flatDataLoadingView == null) {
                break missingId;
            }

            id = R.id.mainLoadingView;
            ComposeView mainLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (mainLoadingView == null) {
                break missingId;
            }

            // All seven child references are non-null here; the cast of the root to
            // ConstraintLayout is the last point that can fail.
            return new MainScreenBinding((ConstraintLayout) rootView, header, tvTitleTimeMachine,
                    leftButton, rightButton, flatDataRv, flatDataLoadingView, mainLoadingView);
        }
        // Reached only by a break. For example, if the layout lacks rightButton, header,
        // tvTitleTimeMachine and leftButton are found, id is left as R.id.rightButton, and the
        // message ends with its package:id/rightButton name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
