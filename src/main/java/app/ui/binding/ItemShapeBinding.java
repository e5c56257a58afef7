/*
 * Wraps an inflated item layout whose ConstraintLayout root holds a text view and a shapeable
 * thumbnail image, both found by id in bind. The text is looked up first, so when both are absent
 * the thrown NullPointerException names the text's id. The root is cast only after both lookups
 * succeed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.ResourceIds;

public final class ItemShapeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final ShapeableImageView thumbnail;

  private ItemShapeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text,
      @NonNull ShapeableImageView thumbnail) {
    this.rootView = rootView;
    this.text = text;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShapeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.resIdUpperF6;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperG6;
      // findChildViewById is generic, so the declared type decides the cast. A view of another
      // class at this id throws ClassCastException rather than being reported missing.
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new ItemShapeBinding((ConstraintLayout) rootView, text, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
