/*
 * Gives the main screen typed access to its inflated views. Either inflate overload inflates the
 * layout and passes its root to bind. bind resolves each child by resource id in a fixed order,
 * binds three included sections through their own binding classes, and throws on the first
 * required view that is absent. Every view is required, so none of the stored views is null once
 * bind returns. The root ConstraintLayout is held as rootLayout, contentRoot and busstopContents,
 * and subtitleText is also exposed as busstopPlaceNameExpanded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class MainScreenBinding implements ViewBinding {
    /**
     * Not a child: bind assigns the root view itself here, so this is the same object getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout contentRoot;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final ConstraintLayout emptyLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final AppCompatTextView actionText;

    @NonNull
    public final RecyclerView secondaryList;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * This and the next two fields are nested bindings for included layouts; each is built by its
     * class's own bind on the child found under the matching id.
     */
    @NonNull
    public final SectionOneBinding firstSection;

    @NonNull
    public final ImageOnlyBinding2 secondSection;

    @NonNull
    public final ItemDetailBinding thirdSection;

    @NonNull
    public final ConstraintLayout overlayLayout;

    /** The bus stop screen's names for the stop name and the content root. */
    @NonNull
    public final TextView busstopPlaceNameExpanded;

    @NonNull
    public final ConstraintLayout busstopContents;

    /**
     * Returned by getRoot; it is private, and contentRoot is the public reference to the same
     * view.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Called only from bind, which passes the same root object as both rootLayout and contentRoot.
     */
    private MainScreenBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout contentRoot, @NonNull ConstraintLayout headerLayout,
            @NonNull ConstraintLayout bodyLayout, @NonNull RecyclerView listView,
            @NonNull ConstraintLayout emptyLayout, @NonNull NestedScrollView scrollView,
            @NonNull TextView titleText, @NonNull ImageView logoImage,
            @NonNull TextView subtitleText, @NonNull AppCompatTextView actionText,
            @NonNull RecyclerView secondaryList, @NonNull TextView footerText,
            @NonNull ConstraintLayout footerLayout, @NonNull SectionOneBinding firstSection,
            @NonNull ImageOnlyBinding2 secondSection, @NonNull ItemDetailBinding thirdSection,
            @NonNull ConstraintLayout overlayLayout) {
        this.rootLayout = rootLayout;
        this.contentRoot = contentRoot;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.listView = listView;
        this.emptyLayout = emptyLayout;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.logoImage = logoImage;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.secondaryList = secondaryList;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.thirdSection = thirdSection;
        this.overlayLayout = overlayLayout;
        // The two bus stop aliases reuse parameters rather than new views, so they always match
        // subtitleText and contentRoot.
        this.busstopPlaceNameExpanded = subtitleText;
        this.busstopContents = contentRoot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no parent-derived layout params are applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout root for bind; attaching
        // is done by hand below, which needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(LayoutIds.mainScreen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup first stores its id in id and then breaks out on null, so the exception names
     * the first missing view. For example, if headerLayout through scrollView are found but the
     * title text is absent, the message names that id and later lookups are skipped. The generic
     * findChildViewById result is cast to the declared type on assignment, so a view of another
     * widget type fails with ClassCastException.
     */
    @NonNull
    public static MainScreenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.headerLayout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // The cast comes after the headerLayout lookup, so a root of the wrong type is
            // detected only once headerLayout has been found.
            ConstraintLayout contentRoot = (ConstraintLayout) rootView;
            id = ResourceIds.mainBodyLayout;
            ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = ResourceIds.mainListView;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ResourceIds.mainEmptyLayout;
            ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = ResourceIds.mainScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.mainTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.mainLogoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = ResourceIds.mainSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.mainActionText;
            AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = ResourceIds.mainSecondaryList;
            RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
            if (secondaryList == null) {
                break missingId;
            }

            id = ResourceIds.mainFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ResourceIds.mainFooterLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ResourceIds.firstSection;
            View firstSectionView = ViewBindings.findChildViewById(rootView, id);
            if (firstSectionView == null) {
                break missingId;
            }
            // Binding happens right after the null check, so anything the nested bind throws stops
            // bind before the later sections are looked up.
            SectionOneBinding firstSection = SectionOneBinding.bind(firstSectionView);

            id = ResourceIds.secondSection;
            View secondSectionView = ViewBindings.findChildViewById(rootView, id);
            if (secondSectionView == null) {
                break missingId;
            }
            ImageOnlyBinding2 secondSection = ImageOnlyBinding2.bind(secondSectionView);

            id = ResourceIds.mainThirdSection;
            View thirdSectionView = ViewBindings.findChildViewById(rootView, id);
            if (thirdSectionView == null) {
                break missingId;
            }
            ItemDetailBinding thirdSection = ItemDetailBinding.bind(thirdSectionView);

            id = ResourceIds.mainOverlayLayout;
            ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
            if (overlayLayout == null) {
                break missingId;
            }

            // rootView is cast again for rootLayout; it is the same object already held in
            // contentRoot.
            return new MainScreenBinding((ConstraintLayout) rootView, contentRoot, headerLayout,
                    bodyLayout, listView, emptyLayout, scrollView, titleText, logoImage, subtitleText,
                    actionText, secondaryList, footerText, footerLayout, firstSection, secondSection,
                    thirdSection, overlayLayout);
        }
        // Reached only through a break, so id is the missing view's id and the message names that
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
