/*
 * Binds a screen layout with a ConstraintLayout root that holds two recycler lists, a scroll area,
 * header and footer rows of image and text, a summary block, an included header layout, a Compose
 * host, caption and subtitle texts, and an empty-state layout. bind looks up each child by id in a
 * fixed order, each lookup nested inside the success of the one before, and returns only when all
 * sixteen are found. The included view is then bound through FlowHeaderBinding. inflate and
 * inflateWithParent create the layout and pass its root to bind, so a screen gets one object
 * holding every view it needs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;

public final class BusCaldeFenBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    /**
     * listView and recyclerView are two separate RecyclerViews, found under the ids mainScreenList
     * and mainScreenRecycler.
     */
    public final RecyclerView listView;

    public final ConstraintLayout contentLayout;

    public final NestedScrollView scrollView;

    public final LinearLayout headerLayout;

    public final ImageView headerImage;

    public final TextView headerText;

    public final ConstraintLayout summaryLayout;

    /**
     * Not a view itself: it is the binding that FlowHeaderBinding.bind builds from the child found
     * under mainScreenIncluded, and the included layout's own views are reached through it.
     */
    public final FlowHeaderBinding includedBinding;

    public final LinearLayout footerLayout;

    public final ImageView footerImage;

    public final TextView footerTextView;

    public final ComposeView composeView;

    public final TextView captionText;

    public final TextView subtitleText;

    /**
     * The root view again: bind casts it into both rootLayout and mainLayout, so the two fields
     * are one object.
     */
    public final ConstraintLayout mainLayout;

    public final RecyclerView recyclerView;

    public final ConstraintLayout emptyLayout;

    private BusCaldeFenBinding(final ConstraintLayout rootLayout, final RecyclerView listView,
        final ConstraintLayout contentLayout, final NestedScrollView scrollView,
        final LinearLayout headerLayout, final ImageView headerImage, final TextView headerText,
        final ConstraintLayout summaryLayout, final FlowHeaderBinding includedBinding,
        final LinearLayout footerLayout, final ImageView footerImage,
        final TextView footerTextView, final ComposeView composeView, final TextView captionText,
        final TextView subtitleText, final ConstraintLayout mainLayout,
        final RecyclerView recyclerView, final ConstraintLayout emptyLayout) {
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.headerLayout = headerLayout;
        this.headerImage = headerImage;
        this.headerText = headerText;
        this.summaryLayout = summaryLayout;
        this.includedBinding = includedBinding;
        this.footerLayout = footerLayout;
        this.footerImage = footerImage;
        this.footerTextView = footerTextView;
        this.composeView = composeView;
        this.captionText = captionText;
        this.subtitleText = subtitleText;
        this.mainLayout = mainLayout;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
    }

    @NonNull
    public static BusCaldeFenBinding bind(@NonNull View view) {
        // id is reassigned before every lookup and left unchanged once one fails, so when the
        // nesting falls through it still names the missing view. For example, if mainScreenCaption
        // is absent, the message names that resource and the later lookups never run.
        int id = ResourceIds.mainScreenList;
        RecyclerView listView_ = ViewBindings.findChildViewById(view, id);
        if (listView_ != null) {
            id = ResourceIds.mainScreenContent;
            ConstraintLayout contentLayout_ = ViewBindings.findChildViewById(view, id);
            if (contentLayout_ != null) {
                id = ResourceIds.mainScreenScroll;
                NestedScrollView scrollView_ = ViewBindings.findChildViewById(view, id);
                if (scrollView_ != null) {
                    id = ResourceIds.mainScreenHeaderLayout;
                    LinearLayout headerLayout_ = ViewBindings.findChildViewById(view, id);
                    if (headerLayout_ != null) {
                        id = ResourceIds.mainScreenHeaderImage;
                        ImageView headerImage_ = ViewBindings.findChildViewById(view, id);
                        if (headerImage_ != null) {
                            id = ResourceIds.mainScreenHeaderText;
                            TextView headerText_ = ViewBindings.findChildViewById(view, id);
                            if (headerText_ != null) {
                                id = ResourceIds.mainScreenSummary;
                                ConstraintLayout summaryLayout_ = ViewBindings.findChildViewById(view, id);
                                if (summaryLayout_ != null) {
                                    id = ResourceIds.mainScreenIncluded;
                                    View includedView_ = ViewBindings.findChildViewById(view, id);
                                    if (includedView_ != null) {
                                        // The included view is bound here, inside the chain, so
                                        // its binding is built before the footer and later views
                                        // are looked up. The result is kept as a whole binding
                                        // rather than as separate view fields.
                                        FlowHeaderBinding includedBinding_ = FlowHeaderBinding.bind(includedView_);
                                        id = ResourceIds.mainScreenFooterLayout;
                                        LinearLayout footerLayout_ = ViewBindings.findChildViewById(view, id);
                                        if (footerLayout_ != null) {
                                            id = ResourceIds.mainScreenFooterImage;
                                            ImageView footerImage_ = ViewBindings.findChildViewById(view, id);
                                            if (footerImage_ != null) {
                                                id = ResourceIds.mainScreenFooterText;
                                                TextView footerTextView_ = ViewBindings.findChildViewById(view, id);
                                                if (footerTextView_ != null) {
                                                    id = ResourceIds.mainScreenCompose;
                                                    ComposeView composeView_ = ViewBindings.findChildViewById(view, id);
                                                    if (composeView_ != null) {
                                                        id = ResourceIds.mainScreenCaption;
                                                        TextView captionText_ = ViewBindings.findChildViewById(view, id);
                                                        if (captionText_ != null) {
                                                            id = ResourceIds.mainScreenSubtitle;
                                                            TextView subtitleText_ = ViewBindings.findChildViewById(view, id);
                                                            if (subtitleText_ != null) {
                                                                // The root cast sits between the subtitle and
                                                                // recycler lookups, so a root that is not a
                                                                // ConstraintLayout throws ClassCastException only
                                                                // after the first fourteen lookups succeed.
                                                                ConstraintLayout mainLayout_ = (ConstraintLayout) view;
                                                                id = ResourceIds.mainScreenRecycler;
                                                                RecyclerView recyclerView_ = ViewBindings.findChildViewById(view, id);
                                                                if (recyclerView_ != null) {
                                                                    id = ResourceIds.mainScreenEmpty;
                                                                    ConstraintLayout emptyLayout_ = ViewBindings.findChildViewById(view, id);
                                                                    if (emptyLayout_ != null) {
                                                                        return new BusCaldeFenBinding((ConstraintLayout) view, listView_, contentLayout_, scrollView_, headerLayout_, headerImage_, headerText_, summaryLayout_, includedBinding_, footerLayout_, footerImage_, footerTextView_, composeView_, captionText_, subtitleText_, mainLayout_, recyclerView_, emptyLayout_);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null, since every complete chain ends in a return;
        // getResourceName turns the last id tried into the resource name shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static BusCaldeFenBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params by one; the caller
        // places the returned root itself.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static BusCaldeFenBinding inflateWithParent(@NonNull LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the inflated root rather than the parent, so
        // it can be passed to bind. parent still supplies layout params, and the view is added by
        // hand when asked. With attachToParent true, parent must be non-null, since addView is
        // called on it.
        View root = inflater.inflate(ResIdsOne.mainScreenLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
