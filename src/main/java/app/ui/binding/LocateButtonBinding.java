/*
 * Binds a layout whose root is a ConstraintLayout to two locate-user buttons and an included
 * street-map preview, which gets its own NearbyStreetMapPreviewBinding. inflate builds the tree
 * from a layout resource and passes its root to bind. bind checks three ids in order and throws a
 * NullPointerException carrying the resource name of the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import databinding.NearbyStreetMapPreviewBinding;
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton;

import app.res.ResIdsOne;
import app.res.ResourceIds;

public final class LocateButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Same object as root; bind casts the root view and passes it for both parameters.
   */
  @NonNull
  public final ConstraintLayout containerStopStreetMap;

  @NonNull
  public final LocateUserFloatingActionButton locateButton;

  @NonNull
  public final LocateUserFloatingActionButton secondLocateButton;

  @NonNull
  public final NearbyStreetMapPreviewBinding nearbyStreetMapPreview;

  private LocateButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull LocateUserFloatingActionButton locateButton,
      @NonNull LocateUserFloatingActionButton secondLocateButton,
      @NonNull NearbyStreetMapPreviewBinding overlayBinding) {
    this.root = rootView;
    this.containerStopStreetMap = contentLayout;
    this.locateButton = locateButton;
    this.secondLocateButton = secondLocateButton;
    this.nearbyStreetMapPreview = overlayBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LocateButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocateButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind expects. Attaching is
    // done afterwards by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResIdsOne.resOnej, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocateButtonBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing ID is reported.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException ahead of any
      // missing-id error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = ResourceIds.resIdUpperJ2;
      LocateUserFloatingActionButton locateButton = ViewBindings.findChildViewById(rootView, id);
      if (locateButton == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperN2;
      LocateUserFloatingActionButton secondLocateButton =
          ViewBindings.findChildViewById(rootView, id);
      if (secondLocateButton == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerS5;
      // Only the include host is checked here; the preview's own children are resolved by
      // NearbyStreetMapPreviewBinding.bind from this host.
      View overlayHostView = ViewBindings.findChildViewById(rootView, id);
      if (overlayHostView == null) {
        break missingId;
      }
      NearbyStreetMapPreviewBinding overlayBinding = NearbyStreetMapPreviewBinding.bind(overlayHostView);

      return new LocateButtonBinding((ConstraintLayout) rootView, contentLayout, locateButton,
              secondLocateButton, overlayBinding);
    }
    // For example, if both buttons exist but the preview host does not, the third break fires and
    // id holds the preview host's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
