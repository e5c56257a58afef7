/*
 * Binds the coordinator screen layout, either by inflating it first or by wrapping a view already
 * inflated, and exposes its text view, list, content container and two nested header bindings.
 * Both inflate overloads end in bind, which checks five ids in order and throws a
 * NullPointerException naming the first id not found. Each nested binding is built from its view
 * as soon as that view is located, before later ids are checked. The root is cast to
 * CoordinatorLayout only once every lookup has succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;

public final class CoordinatorScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppBarTextBinding header;

  @NonNull
  public final RecyclerView label;

  @NonNull
  public final FlowHeaderBinding toolbar;

  @NonNull
  public final TextView underline;

  /*
   * The names the stop disruptions screen uses; each is the view of the same id bound above.
   */
  @NonNull
  public final TextView heading;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final FlowHeaderBinding liveButton;

  @NonNull
  public final AppBarTextBinding panel;

  /**
   * Only five views come in, yet all nine fields are filled from them, and every field is final,
   * so each alias pair keeps pointing at one object for the binding's lifetime.
   */
  private CoordinatorScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout content, @NonNull AppBarTextBinding header,
      @NonNull RecyclerView label, @NonNull FlowHeaderBinding toolbar, @NonNull TextView underline) {
    this.rootView = rootView;
    this.content = content;
    this.header = header;
    this.label = label;
    this.toolbar = toolbar;
    this.underline = underline;
    this.heading = underline;
    this.list = label;
    this.liveButton = toolbar;
    this.panel = header;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from, and the root comes
    // back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is done
    // by hand below, so bind always receives the inflated root itself rather than the parent.
    View root = inflater.inflate(ResIdsOne.resOner, parent, false);
    // A true flag with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.resIdLowerH2;
      TextView underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerI2;
      RecyclerView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperB4;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is created right away, so its own lookups on the found view run before
      // the header and content ids here are checked.
      FlowHeaderBinding binding_toolbar = FlowHeaderBinding.bind(toolbar);

      id = ResourceIds.resIdUpperW6;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      AppBarTextBinding binding_header = AppBarTextBinding.bind(header);

      id = ResourceIds.resIdUpperL8;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast happens only here, so a root that is not a CoordinatorLayout throws
      // ClassCastException rather than the missing-view error.
      return new CoordinatorScreenBinding((CoordinatorLayout) rootView, content, binding_header,
          label, binding_toolbar, underline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
