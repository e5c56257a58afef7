/*
 * Holds typed references to the children of the ResIdsOne.resOnei layout, whose root is a
 * SavingMotionLayout. inflate creates the tree and hands it to bind. bind finds each required
 * child in a fixed order, wraps three included sub-layouts in LocateUserButtonBinding,
 * TextPairBinding2 and FlowHeaderBinding, and throws a NullPointerException naming the first
 * missing ID. The root is stored twice, as the private root that getRoot returns and as the public
 * motionLayout field, and both are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;
import uk.gov.valbelix.tflgo.view.ui.common.InterceptTouchCardView;
import uk.gov.valbelix.tflgo.view.ui.common.SavingMotionLayout;

import app.res.ResIdsOne;
import app.res.ResourceIds;

/**
 * Built only by bind, since the constructor is private.
 */
public final class SyraRioBinding implements ViewBinding {
  @NonNull
  private final SavingMotionLayout root;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TFLTopAppBarButtonView topAppBarButton;

  /**
   * Holds the result of LocateUserButtonBinding.bind on the view found under resIdUpperM2, not
   * that view itself.
   */
  @NonNull
  public final LocateUserButtonBinding appBarBinding;

  @NonNull
  public final ComposeView composeView;

  /**
   * The same object as getRoot(): bind never looks it up but reuses the root.
   */
  @NonNull
  public final SavingMotionLayout motionLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextPairBinding2 bottomSheetBinding;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final InterceptTouchCardView interceptCard;

  @NonNull
  public final FlowHeaderBinding mapControlsBinding;

  private SyraRioBinding(@NonNull SavingMotionLayout rootView, @NonNull TextView titleView,
      @NonNull TFLTopAppBarButtonView topAppBarButton,
      @NonNull LocateUserButtonBinding appBarBinding, @NonNull ComposeView composeView,
      @NonNull SavingMotionLayout motionLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull RecyclerView listView, @NonNull TextPairBinding2 bottomSheetBinding,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull InterceptTouchCardView interceptCard,
      @NonNull FlowHeaderBinding mapControlsBinding) {
    this.root = rootView;
    this.titleView = titleView;
    this.topAppBarButton = topAppBarButton;
    this.appBarBinding = appBarBinding;
    this.composeView = composeView;
    this.motionLayout = motionLayout;
    this.contentLayout = contentLayout;
    this.listView = listView;
    this.bottomSheetBinding = bottomSheetBinding;
    this.fragmentContainer = fragmentContainer;
    this.interceptCard = interceptCard;
    this.mapControlsBinding = mapControlsBinding;
  }

  @Override
  @NonNull
  public SavingMotionLayout getRoot() {
    return root;
  }

  @NonNull
  public static SyraRioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyraRioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout parameters apply to the root, while attaching is done by hand
    // below; bind then runs on the root either way.
    View root = inflater.inflate(ResIdsOne.resOnei, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyraRioBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing ID is reported.
    int id;
    // A failed lookup breaks out with id still set, so the code after the block reports that ID;
    // reaching the return means every child was found.
    missingId: {
      id = ResourceIds.resIdUpperU;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerX1;
      TFLTopAppBarButtonView topAppBarButton = ViewBindings.findChildViewById(rootView, id);
      if (topAppBarButton == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperM2;
      // For this included layout, only the binding built from the found view is kept.
      View infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }
      LocateUserButtonBinding appBarBinding = LocateUserButtonBinding.bind(infoView);

      id = ResourceIds.resIdUpperJ4;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root of another class fails with a
      // ClassCastException before the later children are checked, not with the missing-view error.
      SavingMotionLayout motionLayout = (SavingMotionLayout) rootView;

      id = ResourceIds.resIdLowerK5;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerL5;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerN5;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The included header view is kept only as its TextPairBinding2 binding, held in
      // bottomSheetBinding.
      TextPairBinding2 bottomSheetBinding = TextPairBinding2.bind(headerView);

      id = ResourceIds.resIdLowerP5;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerQ5;
      InterceptTouchCardView interceptCard = ViewBindings.findChildViewById(rootView, id);
      if (interceptCard == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerT5;
      View po = ViewBindings.findChildViewById(rootView, id);
      if (po == null) {
        break missingId;
      }
      // The view found under resIdLowerT5 is kept only as its FlowHeaderBinding, held in
      // mapControlsBinding.
      FlowHeaderBinding mapControlsBinding = FlowHeaderBinding.bind(po);

      // The root is cast again for the first argument, so root and motionLayout end up as the same
      // reference.
      return new SyraRioBinding((SavingMotionLayout) rootView, titleView, topAppBarButton,
          appBarBinding, composeView, motionLayout, contentLayout, listView, bottomSheetBinding,
          fragmentContainer, interceptCard, mapControlsBinding);
    }
    // id still holds the lookup that broke out, for example resIdLowerP5 when the fragment
    // container is absent, and getResourceName turns it into a readable package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
