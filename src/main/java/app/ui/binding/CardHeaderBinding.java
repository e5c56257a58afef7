/*
 * Binds an inflated card header view tree to typed fields so callers can reach its children
 * without repeated lookups. The static bind method searches under the given root for each child by
 * id. Children that are optional stay null when absent, and a nested layout is wrapped in its own
 * TextViewBinding. Only the subtitle lookup can fail; when it does, the labelled block is left and
 * a NullPointerException naming the missing resource is thrown. The root itself must be a
 * CardView, since it is cast without a check.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class CardHeaderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @Nullable
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @Nullable
  public final ImageView imageView;

  @Nullable
  public final ImageView badgeImage;

  /**
   * Null when the card has no included layout; otherwise it wraps that nested view and is built by
   * TextViewBinding.bind.
   */
  @Nullable
  public final TextViewBinding includedBinding;

  private CardHeaderBinding(@NonNull CardView rootView, @Nullable TextView titleText,
      @NonNull TextView subtitleText, @Nullable ImageView imageView,
      @Nullable ImageView badgeImage, @Nullable TextViewBinding includedBinding) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.imageView = imageView;
    this.badgeImage = badgeImage;
    this.includedBinding = includedBinding;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only the subtitle is required; the other views may be absent
      ImageView imageView = ViewBindings.findChildViewById(rootView,
          ResourceIds.cardHeaderImageView);
      TextView titleText = ViewBindings.findChildViewById(rootView,
          ResourceIds.cardHeaderTitleText);

      // id is set before the lookup so that, if the lookup fails, the code after the block reports
      // this exact resource.
      id = ResourceIds.cardHeaderSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      ImageView badgeImage = ViewBindings.findChildViewById(rootView,
          ResourceIds.cardHeaderBadgeImage);

      View includedView = ViewBindings.findChildViewById(rootView,
          ResourceIds.cardHeaderIncludedLayout);
      TextViewBinding binding_includedBinding = null;
      // The nested binding is built only for a found view, so a header without the included layout
      // binds with this field left null instead of failing.
      if (includedView != null) {
        binding_includedBinding = TextViewBinding.bind(includedView);
      }

      return new CardHeaderBinding((CardView) rootView, titleText, subtitleText, imageView,
          badgeImage, binding_includedBinding);
    }
    // Reached only through break, with id still holding the subtitle's id; getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
