/*
 * Binds a screen made of a header, a footer, a RecyclerView, a title TextView and three included
 * sections. Each section is wrapped in its own binding: ThreeTextBinding, SectionOneBinding or
 * ImageOnlyBinding2. inflate builds the layout from LayoutIds.screenWithList and hands it to bind.
 * bind looks up the children by id in a fixed order and throws a NullPointerException naming the
 * first one absent. The ConstraintLayout root is kept both as contentLayout and behind getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ScreenWithListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Same object as contentLayout; both come from rootView in bind.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ThreeTextBinding toolbarSection;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final SectionOneBinding firstSection;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final ImageOnlyBinding2 secondSection;

    @NonNull
    public final TextView titleText;

    private ScreenWithListBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout headerLayout,
            @NonNull ThreeTextBinding toolbarSection, @NonNull ConstraintLayout footerLayout,
            @NonNull SectionOneBinding firstSection, @NonNull RecyclerView listView,
            @NonNull ImageOnlyBinding2 secondSection, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.toolbarSection = toolbarSection;
        this.footerLayout = footerLayout;
        this.firstSection = firstSection;
        this.listView = listView;
        this.secondSection = secondSection;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ScreenWithListBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent, so the root gets no parent layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScreenWithListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent with attachToParent false gives the root its layout params and returns
        // the layout's own root for bind. When attaching is requested, the parent must be
        // non-null.
        View view = inflater.inflate(LayoutIds.screenWithList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ScreenWithListBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before every lookup, so a break carries the id of the failed view to the
        // error path below.
        missingId: {
            id = ResourceIds.headerLayout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // The root is cast after headerLayout is found; a root that is not a ConstraintLayout
            // then fails with ClassCastException instead of the missing-view message.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = ResourceIds.toolbarSection;
            View toolbarSectionView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSectionView == null) {
                break missingId;
            }
            // Only the include's presence is checked here before ThreeTextBinding.bind wraps it;
            // any exception from that bind is not caught by this block.
            ThreeTextBinding toolbarSection = ThreeTextBinding.bind(toolbarSectionView);

            id = ResourceIds.screenFooterLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ResourceIds.firstSection;
            View firstSectionView = ViewBindings.findChildViewById(rootView, id);
            if (firstSectionView == null) {
                break missingId;
            }
            // Same pattern as toolbarSection: the view is found by id first, then wrapped by
            // SectionOneBinding.bind.
            SectionOneBinding firstSection = SectionOneBinding.bind(firstSectionView);

            id = ResourceIds.screenListView;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ResourceIds.secondSection;
            View secondSectionView = ViewBindings.findChildViewById(rootView, id);
            if (secondSectionView == null) {
                break missingId;
            }
            // Wrapped by ImageOnlyBinding2.bind after the null check, like the two sections above.
            ImageOnlyBinding2 secondSection = ImageOnlyBinding2.bind(secondSectionView);

            id = ResourceIds.screenTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ScreenWithListBinding((ConstraintLayout) rootView, contentLayout, headerLayout,
                    toolbarSection, footerLayout, firstSection, listView, secondSection, titleText);
        }
        // For example, a layout lacking screenListView passes the first four lookups, and the name
        // of ResourceIds.screenListView is reported here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
