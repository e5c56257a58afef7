/*
 * Connects a fragment to Hilt: onAttach wraps the host context and then injects through
 * MSALFragmentInjector, taken from a FragmentComponentManager that is built lazily under a lock.
 * getContext, the layout inflater and the default ViewModel factory all use this fragment's
 * component. Both the context wrapper and the injection are made at most once per instance.
 */
package uk.gov.valbelix.tflgo.payments.msal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import msal.MSALFragmentInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MSALFragmentBase extends Fragment implements GeneratedComponentManager {
  /**
   * Created on the first attach and kept, so a later attach to a different activity is caught by
   * the check in onAttach(Activity).
   */
  private ContextWrapper componentContext;
  /**
   * Taken from the Hilt flag when the wrapper is made; when true, getContext keeps returning the
   * wrapper after super.getContext() becomes null.
   */
  private boolean parentContextAvailable;
  /**
   * Volatile so that the double-checked read in componentManager() sees a fully built manager
   * without taking the lock.
   */
  private volatile FragmentComponentManager cachedComponentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectFragment();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A retained fragment must not be re-attached to a different activity.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectFragment();
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      parentContextAvailable = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * The guard matters because androidx's onAttach(Context) also calls onAttach(Activity) when
   * there is a host activity, so both overloads run for one attach.
   */
  protected void injectFragment() {
    if (injected) {
      return;
    }
    injected = true;
    ((MSALFragmentInjector) generatedComponent()).injectMsalFragment(UnsafeCasts.unsafeCast(this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before attach, or after detach unless parentContextAvailable is set, there is no host
    // context, so null is returned as Fragment itself would.
    if (super.getContext() == null && !parentContextAvailable) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated with the cloned inflater get a context wrapper bound to this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager componentManager() {
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  MSALFragmentBase() {
  }
}
