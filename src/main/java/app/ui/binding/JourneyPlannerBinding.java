/*
 * Gives the journey planner screen typed access to its inflated views, with a CoordinatorLayout as
 * root. Either inflate overload inflates the layout and hands the root to bind. bind looks up
 * every child by resource id, delegates the header subtree to AppBarButtonsBinding.bind, and
 * throws if any required child is absent. The constructor stores each view under a positional name
 * and, for most views, again under a screen-specific alias. It also lifts the app bar and its
 * three buttons out of the nested header binding, so each pair of names refers to one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import app.res.ResIdsOne;
import app.res.ResourceIds;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;

public final class JourneyPlannerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final ConstraintLayout topPanel;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final RecyclerView listView;

  /**
   * Nested binding for the included header; the constructor copies the four top-bar fields from
   * it, so they are the same objects as headerSection's own fields.
   */
  @NonNull
  public final AppBarButtonsBinding headerSection;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final AppCompatTextView firstLabel;

  @NonNull
  public final AppCompatTextView secondLabel;

  @NonNull
  public final AppCompatTextView thirdLabel;

  @NonNull
  public final AppCompatTextView fourthLabel;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final AppCompatTextView sixthLabel;

  @NonNull
  public final TextView seventhText;

  /**
   * Like topPanel, bottomPanel, secondIcon and thirdIcon, this view has no alias field.
   */
  @NonNull
  public final View divider;

  // The journey planner screen's names for the views above, matched by widget type and id order.
  @NonNull
  public final RecyclerView journeys;

  /**
   * Alias of composeView; each alias from journeys to tvObdeVio is assigned from the constructor
   * parameter of its positional field.
   */
  @NonNull
  public final ComposeView loadingView;

  @NonNull
  public final LinearLayout llEmptyContainer;

  /**
   * Alias of firstIcon, the first ImageView looked up in bind.
   */
  @NonNull
  public final ImageView ivRemoveAccessibility;

  /**
   * Alias of firstLabel; the next three aliases follow secondLabel through fourthLabel in order,
   * and tvFareInfo, tvStartingPoint and tvObdeVio map to fifthText, sixthLabel and seventhText.
   */
  @NonNull
  public final AppCompatTextView tvDateTime;

  @NonNull
  public final AppCompatTextView tvDestination;

  @NonNull
  public final AppCompatTextView tvEmptyMessage;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  @NonNull
  public final TextView tvFareInfo;

  @NonNull
  public final AppCompatTextView tvStartingPoint;

  @NonNull
  public final TextView tvObdeVio;

  // The top bar inside headerSection: options, back and close buttons.
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TFLTopAppBarButtonView optionsButton;

  @NonNull
  public final TFLTopAppBarButtonView backBtn;

  @NonNull
  public final TFLTopAppBarButtonView crossBtn;

  /**
   * Only bind calls this constructor, after every required view has been found; headerSection's
   * fields are read here to fill the top-bar fields.
   */
  private JourneyPlannerBinding(@NonNull CoordinatorLayout root, @NonNull ConstraintLayout topPanel,
      @NonNull ConstraintLayout bottomPanel, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon, @NonNull RecyclerView listView,
      @NonNull AppBarButtonsBinding headerSection, @NonNull LinearLayout footerLayout,
      @NonNull ComposeView composeView, @NonNull AppCompatTextView firstLabel,
      @NonNull AppCompatTextView secondLabel, @NonNull AppCompatTextView thirdLabel,
      @NonNull AppCompatTextView fourthLabel, @NonNull TextView fifthText,
      @NonNull AppCompatTextView sixthLabel, @NonNull TextView seventhText, @NonNull View divider) {
    this.root = root;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.listView = listView;
    this.headerSection = headerSection;
    this.footerLayout = footerLayout;
    this.composeView = composeView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthText = fifthText;
    this.sixthLabel = sixthLabel;
    this.seventhText = seventhText;
    this.divider = divider;
    // No new views are stored from here on: each assignment reuses a parameter or a headerSection
    // field, so a view configured through either name shows the change under both.
    this.journeys = listView;
    this.loadingView = composeView;
    this.llEmptyContainer = footerLayout;
    this.ivRemoveAccessibility = firstIcon;
    this.tvDateTime = firstLabel;
    this.tvDestination = secondLabel;
    this.tvEmptyMessage = thirdLabel;
    this.tvEmptyTitle = fourthLabel;
    this.tvFareInfo = fifthText;
    this.tvStartingPoint = sixthLabel;
    this.tvObdeVio = seventhText;
    this.appBarLayout = headerSection.appBarLayout;
    this.optionsButton = headerSection.firstButton;
    this.backBtn = headerSection.secondButton;
    this.crossBtn = headerSection.thirdButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the layout root gets no parent-derived layout params and is not
   * attached.
   */
  @NonNull
  public static JourneyPlannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static JourneyPlannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout root itself, which
    // is what bind expects; parent, when given, still supplies layout params.
    View root = inflater.inflate(ResIdsOne.resOnef, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required children in a fixed order and records each id just before its lookup, so
   * the first absent child ends the block with its id still in id. For example, if topPanel
   * through listView resolve but the header is missing, the error names the header's id and no
   * later lookups run.
   */
  @NonNull
  public static JourneyPlannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.resIdLowerQ1;
      ConstraintLayout topPanel = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerU1;
      ConstraintLayout bottomPanel = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperL3;
      ImageView firstIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperM3;
      ImageView secondIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperN3;
      ImageView thirdIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerB4;
      RecyclerView listView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerC4;
      View headerSection = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // The header subtree is bound before the remaining lookups, so anything
      // AppBarButtonsBinding.bind throws propagates from here before the footer or labels are
      // searched.
      AppBarButtonsBinding binding_headerSection = AppBarButtonsBinding.bind(headerSection);

      id = ResourceIds.resIdUpperH4;
      LinearLayout footerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperJ4;
      ComposeView composeView = (ComposeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperC9;
      AppCompatTextView firstLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperD9;
      AppCompatTextView secondLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperF9;
      AppCompatTextView thirdLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperG9;
      AppCompatTextView fourthLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperI9;
      TextView fifthText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperR9;
      AppCompatTextView sixthLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperT9;
      TextView seventhText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerPa;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, after every lookup, so a wrong root type
      // fails with ClassCastException rather than the missing-view error.
      return new JourneyPlannerBinding((CoordinatorLayout) rootView, topPanel, bottomPanel, firstIcon,
          secondIcon, thirdIcon, listView, binding_headerSection, footerLayout, composeView,
          firstLabel, secondLabel, thirdLabel, fourthLabel, fifthText, sixthLabel, seventhText,
          divider);
    }
    // Reached only through a break; the resource name makes the message identify the view by name
    // rather than by raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
