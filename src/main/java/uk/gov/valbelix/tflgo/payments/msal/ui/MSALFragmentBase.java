package uk.gov.valbelix.tflgo.payments.msal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.o_2;
import androidx.lifecycle.ViewModelProvider;

import msal.MSALFragmentInjector;

import h4.g_2;

import j4.c_2;
import j4.d_2;
import j4.e_2;

public abstract class MSALFragmentBase extends o_2 implements c_2 {
  private ContextWrapper componentContext;
  private boolean parentContextAvailable;
  private volatile g_2 cachedComponentManager;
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
    d_2.d(
        componentContext == null || g_2.e(componentContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectFragment();
  }

  private void ensureComponentContext() {
    // The wrapper and the parent flag are set only on the first attach and kept for the fragment's
    // lifetime.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      parentContextAvailable = d4.a_2.a(super.getContext());
    }
  }

  protected void injectFragment() {
    // Both onAttach overloads reach this; the flag limits injection to one run per instance.
    if (injected) {
      return;
    }
    injected = true;
    ((MSALFragmentInjector) c()).injectMsalFragment(e_2.a(this));
  }

  @Override
  public final Object c() {
    return componentManager().c();
  }

  @Override
  public Context getContext() {
    // Returns null before any attach; after detach it still returns the cached wrapper if the
    // parent context was available.
    if (super.getContext() == null && !parentContextAvailable) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return g4.a_2.b(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(g_2.d(inflater, this));
  }

  public final g_2 componentManager() {
    if (cachedComponentManager == null) {
      // The volatile field plus the lock let the unlocked read see a fully built manager, and only
      // one is ever created.
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  protected g_2 createComponentManager() {
    return new g_2(this);
  }

  MSALFragmentBase() {
  }
}
