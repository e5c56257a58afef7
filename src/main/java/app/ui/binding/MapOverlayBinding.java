/*
 * Binds a map overlay layout whose root is a ConstraintLayout, giving typed access to two locate
 * buttons, a fragment container and a bottom sheet that is itself bound through
 * CardGuidelineBinding. inflate with only an inflater produces a detached tree; the three-argument
 * form can attach it to a parent; both end in bind, which checks children in a fixed order and
 * throws on the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import app.res.ResIdsOne;
import app.res.ResourceIds;
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton;

public final class MapOverlayBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout overlayLayout;

  @NonNull
  public final LocateUserFloatingActionButton locateButton;

  @NonNull
  public final LocateUserFloatingActionButton secondaryLocateButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final CardGuidelineBinding bottomSheet;

  private MapOverlayBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout overlayLayout,
      @NonNull LocateUserFloatingActionButton locateButton,
      @NonNull LocateUserFloatingActionButton secondaryLocateButton,
      @NonNull FragmentContainerView fragmentContainer, @NonNull CardGuidelineBinding bottomSheet) {
    this.root = root;
    this.overlayLayout = overlayLayout;
    this.locateButton = locateButton;
    this.secondaryLocateButton = secondaryLocateButton;
    this.fragmentContainer = fragmentContainer;
    this.bottomSheet = bottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MapOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not generated from any container and the
    // view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResIdsOne.resOneg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // overlayLayout is the root view cast, not a looked-up child, so it is set before any lookup
      // and cannot trigger the missing-ID path.
      ConstraintLayout overlayLayout = (ConstraintLayout) rootView;

      id = ResourceIds.resIdUpperJ2;
      LocateUserFloatingActionButton locateButton =
          (LocateUserFloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (locateButton == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperN2;
      LocateUserFloatingActionButton secondaryLocateButton =
          (LocateUserFloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondaryLocateButton == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperQ4;
      FragmentContainerView fragmentContainer = (FragmentContainerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperX6;
      // The bottom sheet is fetched as a plain View and handed to CardGuidelineBinding.bind, so
      // checks on the views inside the sheet belong to that binding rather than to this method.
      View bottomSheet = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      CardGuidelineBinding binding_bottomSheet = CardGuidelineBinding.bind(bottomSheet);

      return new MapOverlayBinding((ConstraintLayout) rootView, overlayLayout, locateButton,
          secondaryLocateButton, fragmentContainer, binding_bottomSheet);
    }
    // Reached only by a break; id then holds the ID whose lookup returned null, e.g. resIdUpperQ4
    // if both buttons were found but the fragment container was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
