/*
 * Binds the main screen layout in a single pass. bind looks up each child view by resource id
 * beneath the root, throws a NullPointerException naming the first required view it cannot find,
 * and passes the results to the private constructor. Seven views (app bar, header, logo, spacer,
 * top and bottom barriers, toolbar) are optional and stay null when the layout lacks them. Five
 * fields hold bindings of included sub-layouts, built by those classes' own bind methods. inflate
 * inflates the layout, optionally attaches it, then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;
import uk.gov.valbelix.tflgo.view.utils.MapTouchableWrapper;

public final class MainScreenBinding2 implements ViewBinding {
    /**
     * Typed as plain View, so bind takes any root without a cast and getRoot returns it unchanged.
     */
    private final View root;
    /**
     * Null whenever the inflated layout has no appBar view, so every use must be null-checked.
     */
    public final AppBarLayout appBar;
    public final TFLTopAppBarButtonView menuButton;
    public final Barrier contentBarrier;
    public final AppCompatButton actionButton;
    public final ComposeView composeView;
    public final CardView card;
    /**
     * Null when no view carries the header id. Otherwise it is an OverlayBinding built on that
     * view.
     */
    public final OverlayBinding header;
    /**
     * searchBar, sheet, panel and footer are never null once bind returns. Their presence is
     * checked before the nested bind runs.
     */
    public final HeaderBinding searchBar;
    public final FragmentContainerView fragmentContainer;
    public final MapTouchableWrapper mapWrapper;
    /**
     * logo and spacer may be null, like appBar.
     */
    public final ImageView logo;
    public final Space spacer;
    /**
     * resultList, stopList, lineList and departureList are four separate RecyclerViews. Nothing
     * here sets their adapters or layout managers.
     */
    public final RecyclerView resultList;
    public final TextView titleText;
    /**
     * infoLayout and detailLayout are both ConstraintLayouts, distinguished only by their ids.
     */
    public final ConstraintLayout infoLayout;
    public final TextView subtitleText;
    public final ImageView iconImage;
    public final TextView captionText;
    public final DisruptionsBinding sheet;
    public final FrameLayout mapFrame;
    public final RecyclerView stopList;
    public final ConstraintLayout detailLayout;
    public final RecyclerView lineList;
    public final MotionLayout motionLayout;
    public final NestedScrollView scrollView;
    public final RecyclerView departureList;
    public final PlainTextBinding panel;
    public final StatusTextBinding footer;
    /**
     * topBarrier and bottomBarrier are optional, unlike the required contentBarrier.
     */
    public final Barrier topBarrier;
    public final Barrier bottomBarrier;
    /**
     * The Toolbar may be null when the layout has none.
     */
    public final Toolbar toolbar;
    /**
     * The six chips are all required AppCompatTextViews, found by the ids chipOne through chipSix.
     */
    public final AppCompatTextView chipOne;
    public final AppCompatTextView chipTwo;
    public final AppCompatTextView chipThree;
    public final AppCompatTextView chipFour;
    public final AppCompatTextView chipFive;
    public final AppCompatTextView chipSix;

    /**
     * Only bind calls this constructor. It stores references without checks, so whether each field
     * can be null is decided entirely by bind.
     */
    private MainScreenBinding2(View root, AppBarLayout appBar, TFLTopAppBarButtonView menuButton, Barrier contentBarrier, AppCompatButton actionButton, ComposeView composeView, CardView card, OverlayBinding header, HeaderBinding searchBar, FragmentContainerView fragmentContainer, MapTouchableWrapper mapWrapper, ImageView logo, Space spacer, RecyclerView resultList, TextView titleText, ConstraintLayout infoLayout, TextView subtitleText, ImageView iconImage, TextView captionText, DisruptionsBinding sheet, FrameLayout mapFrame, RecyclerView stopList, ConstraintLayout detailLayout, RecyclerView lineList, MotionLayout motionLayout, NestedScrollView scrollView, RecyclerView departureList, PlainTextBinding panel, StatusTextBinding footer, Barrier topBarrier, Barrier bottomBarrier, Toolbar toolbar, AppCompatTextView chipOne, AppCompatTextView chipTwo, AppCompatTextView chipThree, AppCompatTextView chipFour, AppCompatTextView chipFive, AppCompatTextView chipSix) {
        this.root = root;
        this.appBar = appBar;
        this.menuButton = menuButton;
        this.contentBarrier = contentBarrier;
        this.actionButton = actionButton;
        this.composeView = composeView;
        this.card = card;
        this.header = header;
        this.searchBar = searchBar;
        this.fragmentContainer = fragmentContainer;
        this.mapWrapper = mapWrapper;
        this.logo = logo;
        this.spacer = spacer;
        this.resultList = resultList;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.captionText = captionText;
        this.sheet = sheet;
        this.mapFrame = mapFrame;
        this.stopList = stopList;
        this.detailLayout = detailLayout;
        this.lineList = lineList;
        this.motionLayout = motionLayout;
        this.scrollView = scrollView;
        this.departureList = departureList;
        this.panel = panel;
        this.footer = footer;
        this.topBarrier = topBarrier;
        this.bottomBarrier = bottomBarrier;
        this.toolbar = toolbar;
        this.chipOne = chipOne;
        this.chipTwo = chipTwo;
        this.chipThree = chipThree;
        this.chipFour = chipFour;
        this.chipFive = chipFive;
        this.chipSix = chipSix;
    }

    /**
     * Checks the views in roughly field order and stops at the first required one that is missing,
     * so only that id appears in the error. A view found under an id but of a different class
     * fails with ClassCastException at its cast, not with the missing-view message.
     */
    public static MainScreenBinding2 bind(View rootView) {
        // Optional view, may be null
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, ResourceIds.appBar);

        // Each required lookup follows the same steps: read the id, search beneath rootView, and
        // on null convert the id to its resource name for the message. For example, a layout
        // without the menu button yields "Missing required view with ID: " followed by its
        // "package:id/entry" name.
        int menuId = ResourceIds.menuButton;
        TFLTopAppBarButtonView menuButton = (TFLTopAppBarButtonView) ViewBindings.findChildViewById(rootView, menuId);
        if (menuButton == null) {
            String resourceName = rootView.getResources().getResourceName(menuId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The content barrier is required here, while the top and bottom barriers further down are
        // taken as found.
        int barrierId = ResourceIds.contentBarrier;
        Barrier contentBarrier = (Barrier) ViewBindings.findChildViewById(rootView, barrierId);
        if (contentBarrier == null) {
            String resourceName = rootView.getResources().getResourceName(barrierId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int actionButtonId = ResourceIds.actionButton;
        AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, actionButtonId);
        if (actionButton == null) {
            String resourceName = rootView.getResources().getResourceName(actionButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The ComposeView is only located. This binding sets no composable content on it.
        int composeId = ResourceIds.composeView;
        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, composeId);
        if (composeView == null) {
            String resourceName = rootView.getResources().getResourceName(composeId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int cardId = ResourceIds.card;
        CardView card = (CardView) ViewBindings.findChildViewById(rootView, cardId);
        if (card == null) {
            String resourceName = rootView.getResources().getResourceName(cardId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The header is optional. The OverlayBinding is created only when its view exists, so
        // OverlayBinding.bind never receives null from here.
        int headerId = ResourceIds.header;
        View headerChild = ViewBindings.findChildViewById(rootView, headerId);
        OverlayBinding header = headerChild != null ? OverlayBinding.bind(headerChild) : null;

        // The included search bar is checked here before HeaderBinding.bind runs, so a missing
        // include is reported with this layout's id name.
        int searchId = ResourceIds.searchBar;
        View searchChild = ViewBindings.findChildViewById(rootView, searchId);
        if (searchChild == null) {
            String resourceName = rootView.getResources().getResourceName(searchId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // HeaderBinding.bind can still throw on its own if the included view lacks children that
        // binding requires.
        HeaderBinding searchBar = HeaderBinding.bind(searchChild);

        // The fragment container is required. Fragments are hosted in it elsewhere, and this
        // binding does not touch the fragment manager.
        int fragmentId = ResourceIds.fragmentContainer;
        FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, fragmentId);
        if (fragmentContainer == null) {
            String resourceName = rootView.getResources().getResourceName(fragmentId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The map wrapper is cast to its own view class. A plain FrameLayout under this id would
        // fail the cast.
        int wrapperId = ResourceIds.mapWrapper;
        MapTouchableWrapper mapWrapper = (MapTouchableWrapper) ViewBindings.findChildViewById(rootView, wrapperId);
        if (mapWrapper == null) {
            String resourceName = rootView.getResources().getResourceName(wrapperId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // logo and spacer are looked up with no check and passed on as null when absent.
        ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, ResourceIds.logo);
        Space spacer = (Space) ViewBindings.findChildViewById(rootView, ResourceIds.spacer);

        int resultId = ResourceIds.resultList;
        RecyclerView resultList = (RecyclerView) ViewBindings.findChildViewById(rootView, resultId);
        if (resultList == null) {
            String resourceName = rootView.getResources().getResourceName(resultId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The info block's five required views use info-prefixed ids that differ from the field
        // names: infoTitle becomes titleText, infoSubtitle becomes subtitleText, infoIcon becomes
        // iconImage and infoCaption becomes captionText.
        int titleId = ResourceIds.infoTitle;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, titleId);
        if (titleText == null) {
            String resourceName = rootView.getResources().getResourceName(titleId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int infoId = ResourceIds.infoLayout;
        ConstraintLayout infoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, infoId);
        if (infoLayout == null) {
            String resourceName = rootView.getResources().getResourceName(infoId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int subtitleId = ResourceIds.infoSubtitle;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, subtitleId);
        if (subtitleText == null) {
            String resourceName = rootView.getResources().getResourceName(subtitleId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int iconId = ResourceIds.infoIcon;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, iconId);
        if (iconImage == null) {
            String resourceName = rootView.getResources().getResourceName(iconId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int captionId = ResourceIds.infoCaption;
        TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, captionId);
        if (captionText == null) {
            String resourceName = rootView.getResources().getResourceName(captionId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The sheet include is checked for presence, then wrapped by DisruptionsBinding.bind,
        // which may apply its own required-view checks.
        int sheetId = ResourceIds.sheet;
        View sheetChild = ViewBindings.findChildViewById(rootView, sheetId);
        if (sheetChild == null) {
            String resourceName = rootView.getResources().getResourceName(sheetId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        DisruptionsBinding sheet = DisruptionsBinding.bind(sheetChild);

        // The map frame is a separate required FrameLayout, distinct from mapWrapper above.
        int mapFrameId = ResourceIds.mapFrame;
        FrameLayout mapFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, mapFrameId);
        if (mapFrame == null) {
            String resourceName = rootView.getResources().getResourceName(mapFrameId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // stopList, lineList and departureList are each required. Losing any one of them from the
        // layout makes the whole bind fail.
        int stopListId = ResourceIds.stopList;
        RecyclerView stopList = (RecyclerView) ViewBindings.findChildViewById(rootView, stopListId);
        if (stopList == null) {
            String resourceName = rootView.getResources().getResourceName(stopListId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The detail layout is required, like infoLayout.
        int detailId = ResourceIds.detailLayout;
        ConstraintLayout detailLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, detailId);
        if (detailLayout == null) {
            String resourceName = rootView.getResources().getResourceName(detailId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int lineListId = ResourceIds.lineList;
        RecyclerView lineList = (RecyclerView) ViewBindings.findChildViewById(rootView, lineListId);
        if (lineList == null) {
            String resourceName = rootView.getResources().getResourceName(lineListId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The MotionLayout is found like any other view. No transition or progress is set here.
        int motionId = ResourceIds.motionLayout;
        MotionLayout motionLayout = (MotionLayout) ViewBindings.findChildViewById(rootView, motionId);
        if (motionLayout == null) {
            String resourceName = rootView.getResources().getResourceName(motionId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The NestedScrollView is required. Its contents are not inspected.
        int scrollId = ResourceIds.scrollView;
        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, scrollId);
        if (scrollView == null) {
            String resourceName = rootView.getResources().getResourceName(scrollId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int departureId = ResourceIds.departureList;
        RecyclerView departureList = (RecyclerView) ViewBindings.findChildViewById(rootView, departureId);
        if (departureList == null) {
            String resourceName = rootView.getResources().getResourceName(departureId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The panel include must exist and is wrapped by PlainTextBinding.bind.
        int panelId = ResourceIds.panel;
        View panelChild = ViewBindings.findChildViewById(rootView, panelId);
        if (panelChild == null) {
            String resourceName = rootView.getResources().getResourceName(panelId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        PlainTextBinding panel = PlainTextBinding.bind(panelChild);

        // The footer include must exist and is wrapped by StatusTextBinding.bind.
        int footerId = ResourceIds.footer;
        View footerChild = ViewBindings.findChildViewById(rootView, footerId);
        if (footerChild == null) {
            String resourceName = rootView.getResources().getResourceName(footerId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        StatusTextBinding footer = StatusTextBinding.bind(footerChild);

        // These three are optional: they are searched for without a check and may be null in the
        // result.
        Barrier topBarrier = (Barrier) ViewBindings.findChildViewById(rootView, ResourceIds.topBarrier);
        Barrier bottomBarrier = (Barrier) ViewBindings.findChildViewById(rootView, ResourceIds.bottomBarrier);
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, ResourceIds.toolbar);

        // The chips are checked in order from chipOne to chipSix. If chipThree and chipFive are
        // both missing, the message names only chipThree.
        int chipOneId = ResourceIds.chipOne;
        AppCompatTextView chipOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, chipOneId);
        if (chipOne == null) {
            String resourceName = rootView.getResources().getResourceName(chipOneId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int chipTwoId = ResourceIds.chipTwo;
        AppCompatTextView chipTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, chipTwoId);
        if (chipTwo == null) {
            String resourceName = rootView.getResources().getResourceName(chipTwoId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int chipThreeId = ResourceIds.chipThree;
        AppCompatTextView chipThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, chipThreeId);
        if (chipThree == null) {
            String resourceName = rootView.getResources().getResourceName(chipThreeId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int chipFourId = ResourceIds.chipFour;
        AppCompatTextView chipFour = (AppCompatTextView) ViewBindings.findChildViewById(rootView, chipFourId);
        if (chipFour == null) {
            String resourceName = rootView.getResources().getResourceName(chipFourId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int chipFiveId = ResourceIds.chipFive;
        AppCompatTextView chipFive = (AppCompatTextView) ViewBindings.findChildViewById(rootView, chipFiveId);
        if (chipFive == null) {
            String resourceName = rootView.getResources().getResourceName(chipFiveId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        int chipSixId = ResourceIds.chipSix;
        AppCompatTextView chipSix = (AppCompatTextView) ViewBindings.findChildViewById(rootView, chipSixId);
        if (chipSix == null) {
            String resourceName = rootView.getResources().getResourceName(chipSixId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The argument order must match the constructor's parameter list exactly. Neighbours share
        // types (four RecyclerViews, three Barriers, six AppCompatTextViews), so a swap would
        // still compile but bind the wrong view.
        return new MainScreenBinding2(rootView, appBar, menuButton, contentBarrier, actionButton, composeView, card, header, searchBar, fragmentContainer, mapWrapper, logo, spacer, resultList, titleText, infoLayout, subtitleText, iconImage, captionText, sheet, mapFrame, stopList, detailLayout, lineList, motionLayout, scrollView, departureList, panel, footer, topBarrier, bottomBarrier, toolbar, chipOne, chipTwo, chipThree, chipFour, chipFive, chipSix);
    }

    /**
     * This is the only inflate here. Pass a null parent and false to inflate a standalone screen.
     */
    public static MainScreenBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params, because attachToRoot is false.
        View inflated = inflater.inflate(LayoutIds.mainScreen, parent, false);
        // A true attachToParent requires a non-null parent, or addView cannot be called.
        if (attachToParent) {
            parent.addView(inflated);
        }
        // bind runs on the freshly inflated root, so every required-view check above applies to
        // each inflated screen.
        return bind(inflated);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
