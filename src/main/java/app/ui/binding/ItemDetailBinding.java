/*
 * Binds a ConstraintLayout root holding a card and three text views. bind looks the four children
 * up in a fixed order, text views first and card last, and throws a NullPointerException naming
 * the first id that is not found. The constructor stores each text view under two names, so the
 * status and stack fields are aliases for the primary, secondary and tertiary views rather than
 * separate widgets.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ItemDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView tertiaryText;

  /** The bus stop screen's names for the same views. */
  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView busstopDisruptionStack;

  @NonNull
  public final TextView busstopClosedStack;

  private ItemDetailBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card,
      @NonNull TextView primaryText, @NonNull TextView secondaryText,
      @NonNull TextView tertiaryText) {
    this.rootView = rootView;
    this.card = card;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    // statusLabel is primaryText, busstopDisruptionStack is secondaryText and busstopClosedStack
    // is tertiaryText; text set through one name shows through the other.
    this.statusLabel = primaryText;
    this.busstopDisruptionStack = secondaryText;
    this.busstopClosedStack = tertiaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.itemDetailPrimaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ResourceIds.itemDetailSecondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ResourceIds.itemDetailTertiaryText;
      TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      // The card is looked up after the text views, so when several children are missing, the
      // error names the first missing text view, not the card.
      id = ResourceIds.itemDetailCard;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // Cast without a check: a root that is not a ConstraintLayout throws ClassCastException, and
      // only after all four lookups have succeeded.
      return new ItemDetailBinding((ConstraintLayout) rootView, card, primaryText, secondaryText,
          tertiaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
