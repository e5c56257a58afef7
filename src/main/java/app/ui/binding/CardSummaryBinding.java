/*
 * Holds typed references into a card layout rooted at a MaterialCardView: inflate builds the view
 * tree and passes it to bind, which finds both text views by ID or throws naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import app.res.ResIdsOne;
import app.res.ResourceIds;

public final class CardSummaryBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private CardSummaryBinding(@NonNull MaterialCardView root, @NonNull TextView titleText,
      @NonNull TextView valueText) {
    this.root = root;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static CardSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters without adding
    // the view, so the attach step below happens once and only on request.
    View root = inflater.inflate(ResIdsOne.resOnek0, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSummaryBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried, so after a break it names the missing view.
    int id;
    missingId: {
      id = ResourceIds.resIdLowerY8;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerH9;
      TextView valueText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new CardSummaryBinding((MaterialCardView) rootView, titleText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
