/*
 * Binds an already-inflated card whose root is an InterceptTouchCardView to a ComposeView, a
 * ConstraintLayout, two lists, an image and three text views. bind checks eight children in a
 * fixed order. When one is not found it throws a NullPointerException with that id's resource
 * name; only after every lookup succeeds does it cast the root and call the private constructor.
 * No inflate method is offered, so the view tree comes from the caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.view.ui.common.InterceptTouchCardView;

import app.res.ResourceIds;

public final class InterceptCardBinding implements ViewBinding {
  @NonNull
  private final InterceptTouchCardView root;

  /**
   * Hosts Compose content inside this view-based layout; bind only requires that a ComposeView
   * with its id exists.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView primaryList;

  @NonNull
  public final RecyclerView secondaryList;

  /**
   * The root itself, stored a second time; cardView and root refer to one object.
   */
  @NonNull
  public final InterceptTouchCardView cardView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView statusView;

  private InterceptCardBinding(@NonNull InterceptTouchCardView rootView,
      @NonNull ComposeView composeView, @NonNull TextView titleView,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView primaryList,
      @NonNull RecyclerView secondaryList, @NonNull InterceptTouchCardView cardView,
      @NonNull TextView subtitleView, @NonNull ImageView iconView,
      @NonNull TextView statusView) {
    this.root = rootView;
    this.composeView = composeView;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.cardView = cardView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public InterceptTouchCardView getRoot() {
    return root;
  }

  @NonNull
  public static InterceptCardBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing ID is reported.
    int id;
    missingId: {
      id = ResourceIds.resIdUpperP;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The ids from here on, apart from the second list's, are also looked up by
      // JourneyCardBinding, so both bindings expect those same ids for their shared children.
      id = ResourceIds.resIdLowerV0;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerW0;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerX0;
      RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
      if (primaryList == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerY0;
      // The second list's id is the one child lookup that JourneyCardBinding does not also
      // perform.
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperB0;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperE0;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperG0;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // Cast only after all eight children are found, so a missing child is reported as
      // NullPointerException even if the root also has the wrong type. A root of another type with
      // every child present fails here with ClassCastException.
      InterceptTouchCardView cardView = (InterceptTouchCardView) rootView;

      return new InterceptCardBinding((InterceptTouchCardView) rootView, composeView, titleView,
          contentLayout, primaryList, secondaryList, cardView, subtitleView, iconView, statusView);
    }
    // For example, if only the status view is absent, seven lookups pass and id holds the status
    // view's id when the break fires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
