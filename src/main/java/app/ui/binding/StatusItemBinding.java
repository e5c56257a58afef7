/*
 * Binds a ConstraintLayout status item that holds an image, three LinearLayout rows and a label.
 * bind finds the five children by id in order, throws naming the first missing one, and then casts
 * the root and builds the binding. MainAppBarBinding calls it on its content view. The constructor
 * copies each found view into a second field, so each view is reachable under two names and all
 * fields stay final.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.R;

public final class StatusItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final TextView labelText;

  /**
   * The names the search screen's start-point bar uses for the same views: the current-location,
   * location-unavailable and chosen-start-point rows, the chosen point's name and its clear button.
   */
  @NonNull
  public final LinearLayout currentLocationContainer;

  @NonNull
  public final LinearLayout locationUnavailableContainer;

  @NonNull
  public final LinearLayout selectedStartPointContainer;

  @NonNull
  public final TextView tvSelectedStartPoint;

  @NonNull
  public final ImageView btnClearStartPoint;

  private StatusItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow,
      @NonNull LinearLayout thirdRow, @NonNull TextView labelText) {
    this.root = rootView;
    this.imageView = imageView;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.labelText = labelText;
    // Each alias takes the same constructor parameter as its primary field. For example, imageView
    // doubles as btnClearStartPoint, so a click listener set through either name is the one
    // listener of that ImageView.
    this.currentLocationContainer = firstRow;
    this.locationUnavailableContainer = secondRow;
    this.selectedStartPointContainer = thirdRow;
    this.tvSelectedStartPoint = labelText;
    this.btnClearStartPoint = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StatusItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run image_view, first_row, second_row, third_row, then label_text. When break
    // exits, id is left at the first one not found, and that name goes into the exception.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.first_row;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.second_row;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.third_row;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a wrong root type surfaces as
      // ClassCastException only for an otherwise complete layout.
      return new StatusItemBinding((ConstraintLayout) rootView, imageView, firstRow, secondRow,
          thirdRow, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
