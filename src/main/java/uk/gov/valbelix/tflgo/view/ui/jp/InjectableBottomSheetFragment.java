package uk.gov.valbelix.tflgo.view.ui.jp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.X_2;

import h4.g_2;

import j4.c_2;
import j4.e_2;

import journeycomponent.JourneyPlannerOptionsComponent;

public abstract class InjectableBottomSheetFragment extends com.google.android.material.bottomsheet.b_2
    implements c_2 {
    InjectableBottomSheetFragment() {
    }

    private ContextWrapper contextWrapper;

    private boolean disableGetContextFix;

    /**
     * Built once from the first attached context. Later attaches reuse both the wrapper and the
     * flag.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = g_2.b(super.getContext(), this);
            disableGetContextFix = d4.a_2.a(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A repeat onAttach must bring the same activity the wrapper was built on, so a retained
        // fragment fails here.
        j4.d_2.d(wrapper == null || g_2.e(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // When detached, this returns null like the base, unless the flag is set, in which case
        // the last wrapper is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public X_2.b_2 getDefaultViewModelProviderFactory() {
        return g4.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned so that views inflated here see the wrapped context.
        return inflater.cloneInContext(g_2.d(inflater, this));
    }

    private volatile g_2 componentManager;

    private final Object componentManagerLock = new Object();

    public final g_2 getComponentManager() {
        // Double-checked locking. Volatile makes the built manager visible to other threads, and
        // only one is ever created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((JourneyPlannerOptionsComponent) c()).inject((JourneyPlannerOptionsFragment) e_2.a(this));
        }
    }

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    private boolean injected = false;
}
