/*
 * Binds a layout holding two locate-user floating action buttons and two nested card bindings,
 * either by inflating it through inflate or by wrapping an existing view through bind. bind checks
 * four ids in order, builds each nested binding as soon as its view is found, and throws a
 * NullPointerException naming the first id not found. The root ConstraintLayout is exposed both by
 * getRoot and as containerStopStreetMap.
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

import app.res.ResIdsOne;
import app.res.ResourceIds;
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton;

public final class LocateButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerStopStreetMap;

  @NonNull
  public final LocateUserFloatingActionButton locateButton;

  @NonNull
  public final GuidelineCardBinding toolbar;

  @NonNull
  public final LocateUserFloatingActionButton secondaryButton;

  @NonNull
  public final GuidelineCardBinding2 footer;

  /**
   * Parameter names do not match the fields they fill: buttons goes to containerStopStreetMap,
   * buttonsContainer to locateButton, content to toolbar, fabLocateUser to secondaryButton and
   * primaryButton to footer. Keep bind's argument order in step when changing either side.
   */
  private LocateButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttons,
      @NonNull LocateUserFloatingActionButton buttonsContainer,
      @NonNull GuidelineCardBinding content,
      @NonNull LocateUserFloatingActionButton fabLocateUser,
      @NonNull GuidelineCardBinding2 primaryButton) {
    this.rootView = rootView;
    this.containerStopStreetMap = buttons;
    this.locateButton = buttonsContainer;
    this.toolbar = content;
    this.secondaryButton = fabLocateUser;
    this.footer = primaryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocateButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocateButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand below so that bind gets
    // the inflated root, and a true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(ResIdsOne.resOnes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocateButtonsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.resIdLowerS0;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      GuidelineCardBinding binding_content = GuidelineCardBinding.bind(content);

      // The root is cast after the first lookup. A root of another type therefore throws
      // ClassCastException only once the resIdLowerS0 view has been found.
      ConstraintLayout buttons = (ConstraintLayout) rootView;

      id = ResourceIds.resIdUpperJ2;
      // Both floating buttons share one class, so nothing in the types stops the two ids from
      // being swapped; only the id decides which field each view reaches.
      LocateUserFloatingActionButton buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperN2;
      LocateUserFloatingActionButton fabLocateUser = ViewBindings.findChildViewById(rootView, id);
      if (fabLocateUser == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperH8;
      View primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      GuidelineCardBinding2 binding_primaryButton = GuidelineCardBinding2.bind(primaryButton);

      // The cast root is passed twice, once as rootView and once as the container field.
      return new LocateButtonsBinding(buttons, buttons, buttonsContainer,
          binding_content, fabLocateUser, binding_primaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
