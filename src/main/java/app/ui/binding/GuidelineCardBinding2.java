/*
 * Binds an already-inflated card whose root is a CardView to two required text views and an
 * optional guideline; with no inflate method, callers must supply the view tree themselves.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class GuidelineCardBinding2 implements ViewBinding {
  @NonNull
  private final CardView root;

  /**
   * Null when the layout has no guideline under its id; bind accepts that case without error.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final CardView stopContainer;

  @NonNull
  public final TextView stationNameText;

  @NonNull
  public final TextView distanceText;

  private GuidelineCardBinding2(@NonNull CardView rootView, @Nullable Guideline guideline,
      @NonNull CardView cardView, @NonNull TextView primaryText,
      @NonNull TextView secondaryText) {
    this.root = rootView;
    this.guideline = guideline;
    // Same object as root, because bind passes the root view for both parameters.
    this.stopContainer = cardView;
    this.stationNameText = primaryText;
    this.distanceText = secondaryText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static GuidelineCardBinding2 bind(@NonNull View rootView) {
    // The guideline is optional; the text views are required.
    int id;
    missingId: {
      // This lookup neither assigns id nor breaks, so an absent guideline never reaches the
      // exception message.
      Guideline guideline = ViewBindings.findChildViewById(rootView, ResourceIds.resIdUpperX4);
      CardView cardView = (CardView) rootView;
      id = ResourceIds.resIdUpperN8;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperV8;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      return new GuidelineCardBinding2((CardView) rootView, guideline, cardView, primaryText,
          secondaryText);
    }
    // For example, if the first text view is present but the second is not, id holds the second
    // text view's id when the break fires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
