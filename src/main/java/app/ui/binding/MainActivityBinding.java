/*
 * Binds the main activity's view tree, whose root is a MotionLayout, to typed fields covering its
 * bars, buttons, lists, scroll view, Compose host and an included header. inflate builds the
 * layout resource and passes the root to bind. bind looks up every child by id in a fixed order,
 * records each id before its lookup, and throws a NullPointerException with the resource name at
 * the first child that is absent. The included header is bound through FlowHeaderBinding as soon
 * as it is found, so errors from that nested binding surface before the later lookups run.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final TFLTopAppBarButtonView backButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView hintText;

  /**
   * Nested binding for the included header; bind creates it with FlowHeaderBinding.bind on the
   * included view rather than storing the raw view.
   */
  @NonNull
  public final FlowHeaderBinding includedLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TFLTopAppBarButtonView menuButton;

  /**
   * Same object as rootView; bind casts the root once more for this field.
   */
  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Constructor arguments follow the field order, not the lookup order in bind, so each value is
   * matched by its position in the call.
   */
  private MainActivityBinding(@NonNull MotionLayout rootView, @NonNull LinearLayout actionBar,
      @NonNull TFLTopAppBarButtonView backButton, @NonNull LinearLayout bottomBar,
      @NonNull ImageView closeImage, @NonNull ConstraintLayout contentLayout,
      @NonNull ComposeView composeView, @NonNull ConstraintLayout footerLayout,
      @NonNull ConstraintLayout headerLayout, @NonNull TextView hintText,
      @NonNull FlowHeaderBinding includedLayout, @NonNull ImageView logoImage,
      @NonNull RecyclerView listView, @NonNull TFLTopAppBarButtonView menuButton,
      @NonNull MotionLayout motionLayout, @NonNull NestedScrollView scrollView,
      @NonNull RecyclerView secondaryList, @NonNull TextView statusText,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.backButton = backButton;
    this.bottomBar = bottomBar;
    this.closeImage = closeImage;
    this.contentLayout = contentLayout;
    this.composeView = composeView;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.hintText = hintText;
    this.includedLayout = includedLayout;
    this.logoImage = logoImage;
    this.listView = listView;
    this.menuButton = menuButton;
    this.motionLayout = motionLayout;
    this.scrollView = scrollView;
    this.secondaryList = secondaryList;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * Form for callers with no parent: the inflated root is neither attached nor given
   * parent-derived layout parameters.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root rather than the parent, and the view is
    // added by hand below.
    View root = inflater.inflate(LayoutIds.mainActivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so on a missing child the exception is thrown with the view
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null; each new lookup needs its id
      // assigned first so the error reports the right name.
      id = ResourceIds.mainActivityListView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityBackButton;
      TFLTopAppBarButtonView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityHeaderLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityMenuButton;
      TFLTopAppBarButtonView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityActionBar;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityLogoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityFooterLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The included layout is found as a plain View and checked for null here, so
      // FlowHeaderBinding.bind always receives a found view.
      id = ResourceIds.mainActivityIncludedLayout;
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      FlowHeaderBinding binding_includedLayout = FlowHeaderBinding.bind(includedLayout);

      id = ResourceIds.mainActivityBottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityCloseImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = ResourceIds.mainActivitySubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityComposeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityStatusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityHintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // No lookup: the root is the MotionLayout, so a root of another type throws
      // ClassCastException here, after the earlier children have already been found.
      MotionLayout motionLayout = (MotionLayout) rootView;

      id = ResourceIds.mainActivitySecondaryList;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = ResourceIds.mainActivityContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new MainActivityBinding((MotionLayout) rootView, actionBar, backButton, bottomBar,
          closeImage, contentLayout, composeView, footerLayout, headerLayout, hintText,
          binding_includedLayout, logoImage, listView, menuButton, motionLayout, scrollView,
          secondaryList, statusText, subtitleText, titleText);
    }
    // id holds the resource of the lookup that broke out of the block; getResourceName gives its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
