/*
 * Wraps an already-inflated panel layout and exposes its image, two buttons, two text views and
 * inner panel as typed fields. The static bind looks each child up by id in a fixed order and
 * stops at the first one not found. It then turns that id into its resource name for a
 * NullPointerException message. The root itself doubles as the header, so getRoot and header
 * return the same ConstraintLayout. There is no inflate method, so callers must inflate the layout
 * themselves before calling bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ActionPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Parameter order differs from field order; bind passes the root twice, once as rootView and
   * once as header.
   */
  private ActionPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout header, @NonNull ImageView image, @NonNull LinearLayout panel,
      @NonNull Button secondaryButton, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.header = header;
    this.image = image;
    this.panel = panel;
    this.secondaryButton = secondaryButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // These ids, and the two TextView ids below, are the same ones ArticleMapBinding reads
      // under other field names.
      id = ResourceIds.resIdLowerT1;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerN3;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerY4;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root of another type therefore throws
      // ClassCastException here, after the three earlier lookups succeeded, instead of the
      // missing-view error.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = ResourceIds.resIdUpperM5;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperN5;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperO5;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ActionPanelBinding(header, button, header, image, panel,
          secondaryButton, subtitle, title);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // the secondary button is absent, the message names the resource of resIdLowerY4, and the
    // later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
