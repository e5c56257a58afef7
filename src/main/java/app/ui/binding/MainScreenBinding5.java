/*
 * Binds the main screen layout, either by inflating it or by wrapping an existing view, and
 * exposes its buttons, two Compose hosts, list, scroll container, text view and a nested app bar
 * binding. bind casts the root to CoordinatorLayout before anything else. It then checks seven ids
 * in order and throws a NullPointerException naming the first id not found. The root is exposed
 * both by getRoot and as content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;

public final class MainScreenBinding5 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final Button error;

  @NonNull
  public final Button fabLayout;

  @NonNull
  public final ComposeView label;

  @NonNull
  public final MainAppBarBinding layout;

  @NonNull
  public final ComposeView results;

  @NonNull
  public final TextView scroll;

  @NonNull
  public final RecyclerView toolbar;

  @NonNull
  public final NestedScrollView underline;

  /**
   * Constructor order differs from field order: toolbar comes before results, and the nested
   * binding comes second to last. Several parameters share a type, such as error and fabLayout
   * (both Buttons) or label and results (both ComposeViews), so a swapped argument in bind would
   * still compile.
   */
  private MainScreenBinding5(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout content, @NonNull Button error, @NonNull Button fabLayout,
      @NonNull ComposeView label, @NonNull RecyclerView toolbar, @NonNull ComposeView results,
      @NonNull NestedScrollView underline, @NonNull MainAppBarBinding layout,
      @NonNull TextView scroll) {
    this.rootView = rootView;
    this.content = content;
    this.error = error;
    this.fabLayout = fabLayout;
    this.label = label;
    this.toolbar = toolbar;
    this.results = results;
    this.underline = underline;
    this.layout = layout;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding5 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand keeps the inflated root, not the parent, as
    // the view handed to bind.
    View root = inflater.inflate(ResIdsOne.resOnet, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding5 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException before any child
      // lookup.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = ResourceIds.resIdUpperD1;
      Button error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperS1;
      Button fabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerB3;
      ComposeView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerC3;
      RecyclerView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperP4;
      ComposeView results = ViewBindings.findChildViewById(rootView, id);
      if (results == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerU5;
      NestedScrollView underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerN7;
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // Built right after its view is found, so the nested binding's work runs before the scroll
      // id is checked.
      MainAppBarBinding binding_layout = MainAppBarBinding.bind(layout);

      id = ResourceIds.resIdUpperY9;
      TextView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      return new MainScreenBinding5(content, content,
          error, fabLayout, label, toolbar, results, underline, binding_layout, scroll);
    }
    // Reached only by a break, with id left at the failed lookup. For example, a missing list
    // gives the resource name of resIdLowerC3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
