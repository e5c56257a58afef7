/*
 * Binds a screen whose root is a CoordinatorLayout to an image, a card, several text views, two
 * lists and two included sub-layouts, each wrapped in its own binding type. inflate creates the
 * tree from a layout resource and passes its root to bind. bind checks twelve children in a fixed
 * order and throws a NullPointerException with the resource name of the first absent one;
 * otherwise it builds the binding. The constructor also copies seven of the values into second
 * fields under other names, so each such pair refers to one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;

public final class CoordinatorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final AppCompatTextView actionText;

  /**
   * Wraps the included sub-layout found under its id; it is built by MainAppBarBinding.bind from
   * the host view, not from this root.
   */
  @NonNull
  public final MainAppBarBinding infoBinding;

  /**
   * Wraps a second included sub-layout, built by FlowHeaderBinding.bind from its host view.
   */
  @NonNull
  public final FlowHeaderBinding controlsBinding;

  @NonNull
  public final TextView bodyView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final TextView headerView;

  @NonNull
  public final TextView captionView;

  /*
   * The names the platform access screen uses; each is the view of the same id bound above.
   */
  @NonNull
  public final TextView platformAccessInfo;

  @NonNull
  public final AppCompatTextView platformAccessIssueBtn;

  @NonNull
  public final FlowHeaderBinding platformAccessLiveButton;

  @NonNull
  public final TextView platformAccessText;

  @NonNull
  public final TextView platformAccessTitle;

  @NonNull
  public final MainAppBarBinding infoToolBar;

  @NonNull
  public final TextView platformInterchangesTxt;

  /**
   * Parameter order differs from both field order and lookup order: controlsBinding comes before
   * infoBinding, and footerView before headerView. Callers inside this class must pass arguments
   * in exactly this sequence.
   */
  private CoordinatorBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView imageView,
      @NonNull CardView cardView, @NonNull TextView titleView,
      @NonNull AppCompatTextView actionText, @NonNull FlowHeaderBinding controlsBinding,
      @NonNull MainAppBarBinding infoBinding, @NonNull TextView bodyView,
      @NonNull RecyclerView listView, @NonNull RecyclerView secondaryList,
      @NonNull TextView footerView, @NonNull TextView headerView,
      @NonNull TextView captionView) {
    this.root = rootView;
    this.imageView = imageView;
    this.cardView = cardView;
    this.titleView = titleView;
    this.actionText = actionText;
    this.infoBinding = infoBinding;
    this.controlsBinding = controlsBinding;
    this.bodyView = bodyView;
    this.listView = listView;
    this.secondaryList = secondaryList;
    this.footerView = footerView;
    this.headerView = headerView;
    this.captionView = captionView;
    // Each alias receives the same reference as its counterpart, so a change made through either
    // field shows in both. For example, platformAccessTitle is footerView, not titleView.
    this.platformAccessInfo = titleView;
    this.platformAccessIssueBtn = actionText;
    this.platformAccessLiveButton = controlsBinding;
    this.platformAccessText = bodyView;
    this.platformAccessTitle = footerView;
    this.infoToolBar = infoBinding;
    this.platformInterchangesTxt = captionView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the inflated root is created
    // without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind casts to
    // CoordinatorLayout; attaching, if requested, happens afterwards through addView and needs a
    // non-null parent.
    View root = inflater.inflate(ResIdsOne.resOnek, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing ID is reported.
    int id;
    missingId: {
      id = ResourceIds.resIdUpperZ5;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerA6;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerB6;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerC6;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerD6;
      // Only the presence of the include host is checked here. Its children are resolved by
      // FlowHeaderBinding.bind, which receives the host rather than the root.
      View po = ViewBindings.findChildViewById(rootView, id);
      if (po == null) {
        break missingId;
      }
      FlowHeaderBinding controlsBinding = FlowHeaderBinding.bind(po);

      id = ResourceIds.resIdLowerE6;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerF6;
      TextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerG6;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerH6;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerI6;
      // Same pattern as the first include: the host view is required here, then handed to
      // MainAppBarBinding.bind.
      View po2 = ViewBindings.findChildViewById(rootView, id);
      if (po2 == null) {
        break missingId;
      }
      MainAppBarBinding infoBinding = MainAppBarBinding.bind(po2);

      id = ResourceIds.resIdLowerR6;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerS6;
      TextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed, so a missing child is reported
      // before a wrong root type would show up as ClassCastException.
      return new CoordinatorBinding((CoordinatorLayout) rootView, imageView, cardView, titleView,
          actionText, controlsBinding, infoBinding, bodyView, listView, secondaryList, footerView,
          headerView, captionView);
    }
    // id holds whichever lookup broke out. For example, if the card and the caption are both
    // missing, the card is looked up earlier, so the card's id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
