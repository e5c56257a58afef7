/*
 * Gives typed access to the children of a card layout with three required text views and an
 * optional guideline. bind looks up each child under the root in turn, recording the id of each
 * required lookup before it is made. It stops at the first one that is null and throws a
 * NullPointerException carrying that resource name. The root view is cast to CardView and stored
 * twice: as the root and as busStopContainer.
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

public final class GuidelineCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind passes the root cast to CardView for both constructor arguments.
   */
  @NonNull
  public final CardView busStopContainer;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final TextView stationNameText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView headerText;

  private GuidelineCardBinding(@NonNull CardView rootView, @NonNull CardView card,
      @Nullable Guideline guideline, @NonNull TextView primaryText,
      @NonNull TextView secondaryText, @NonNull TextView tertiaryText) {
    this.rootView = rootView;
    this.busStopContainer = card;
    this.guideline = guideline;
    this.stationNameText = primaryText;
    this.distanceText = secondaryText;
    this.headerText = tertiaryText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidelineCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The guideline is optional
      Guideline guideline = ViewBindings.findChildViewById(rootView,
          ResourceIds.guidelineCardGuideline);
      // No lookup is needed for the container: the root itself is the card, so a root of another
      // type fails here with a ClassCastException.
      CardView card = (CardView) rootView;

      id = ResourceIds.guidelineCardPrimaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ResourceIds.guidelineCardSecondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ResourceIds.guidelineCardTertiaryText;
      TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      return new GuidelineCardBinding((CardView) rootView, card, guideline, primaryText,
          secondaryText, tertiaryText);
    }
    // id names the first required text view that was not found; the guideline never leads here
    // because a null guideline is accepted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
