/*
 * Makes a bottom-sheet fragment injectable from JourneyPlannerOptionsComponent. Unlike the
 * activity bases, nothing is registered in the constructor; instead, both onAttach overloads build
 * a context wrapper and then inject once. The wrapper is returned from getContext and used for
 * layout inflation. The component comes from a FragmentComponentManager that is created lazily
 * under a lock.
 */
package uk.gov.valbelix.tflgo.view.ui.jp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import journeycomponent.JourneyPlannerOptionsComponent;

public abstract class InjectableBottomSheetFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment
    implements GeneratedComponentManager {
    InjectableBottomSheetFragment() {
    }

    private ContextWrapper contextWrapper;

    private boolean disableGetContextFix;

    /**
     * The wrapper is built once, from the first attached context; the get-context-fix flag is read
     * at the same time and never updated afterwards.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
        // If a wrapper already exists, it must belong to this same activity; reattaching the
        // fragment to a different activity throws IllegalStateException.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Before attach, super.getContext() is null and this method returns null; with the fix
        // disabled, it falls through to the wrapper path instead.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater see the wrapper as their context rather than the
        // plain activity.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * The field is volatile so that the double-checked lock in getComponentManager publishes a
     * fully built manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // This fails with ClassCastException unless the fragment is a
            // JourneyPlannerOptionsFragment.
            injected = true;
            ((JourneyPlannerOptionsComponent) generatedComponent()).inject((JourneyPlannerOptionsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    private boolean injected = false;
}
