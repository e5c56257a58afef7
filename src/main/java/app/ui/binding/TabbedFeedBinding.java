/*
 * Binds a card whose root is an InterceptTouchCardView holding a Compose host, a title, a
 * constraint layout, two RecyclerViews, a subtitle, an icon and a footer. bind looks up the eight
 * children in order, setting id before each lookup, and throws a NullPointerException naming the
 * first one missing. The root is cast last and stored both as rootView and card. Constructor
 * parameters and field declarations follow different orders, so values are matched by parameter
 * position, not by the order of the fields.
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

public final class TabbedFeedBinding implements ViewBinding {
  @NonNull
  private final InterceptTouchCardView rootView;

  /**
   * Same object as rootView; there is no separate card child.
   */
  @NonNull
  public final InterceptTouchCardView card;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView footerText;

  /**
   * The parameter order runs composeView, titleText, layout, firstList, secondList and onward; it
   * matches the call in bind, not the field declarations.
   */
  private TabbedFeedBinding(@NonNull InterceptTouchCardView rootView,
      @NonNull InterceptTouchCardView card, @NonNull ComposeView composeView,
      @NonNull TextView titleText, @NonNull ConstraintLayout layout,
      @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
      @NonNull TextView subtitleText, @NonNull ImageView iconImage, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.card = card;
    this.composeView = composeView;
    this.layout = layout;
    this.firstList = firstList;
    this.secondList = secondList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public InterceptTouchCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // firstList and secondList come from distinct ids; because both are RecyclerViews, swapping
      // those ids would bind the lists to the wrong fields without any error.
      id = ResourceIds.tabbedFeedComposeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ResourceIds.tabbedFeedTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.tabbedFeedLayout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ResourceIds.tabbedFeedFirstList;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = ResourceIds.tabbedFeedSecondList;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = ResourceIds.tabbedFeedSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.tabbedFeedIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.tabbedFeedFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a root of the wrong type fails with
      // ClassCastException only once all children are present; a missing child is reported first
      // with a NullPointerException.
      InterceptTouchCardView card = (InterceptTouchCardView) rootView;

      return new TabbedFeedBinding((InterceptTouchCardView) rootView, card, composeView, titleText,
          layout, firstList, secondList, subtitleText, iconImage, footerText);
    }
    // id was last set to the failing child's resource, so the message names exactly that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
