/*
 * On first attach, builds a Hilt context wrapper from the base context and then injects itself by
 * casting the generated component to BusStopsMapFragmentComponent and itself to
 * BusStopDualViewFragment. getContext and the layout inflater hand out Hilt-wrapped contexts, and
 * the default view-model factory is Hilt's. The component manager is created lazily under a lock,
 * and generatedComponent() goes through it, so the first injection is what creates it.
 */
package app.ui.nearby;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopDualViewFragment;

/**
 * Hilt base class for {@link BusStopDualViewFragment}: wraps the context and
 * injects the fragment once it is attached.
 */
public abstract class BusStopsMapFragmentHilt extends BaseFragment implements GeneratedComponentManagerHolder {

    /**
     * volatile so the double-checked creation in componentManager() publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;

    /**
     * Guards the one-time creation of componentManager.
     */
    private final Object componentLock = new Object();

    /**
     * Set before the inject call, so a repeated onAttach, or one after a failed injection, never
     * injects again.
     */
    private boolean injected = false;
    /**
     * Built once by ensureContext and then reused; onAttach(Activity) also uses it to detect a
     * changed host.
     */
    private android.content.ContextWrapper componentContext;
    /**
     * True when Hilt's getContext fix is disabled; then getContext keeps returning the wrapper
     * even after the base context is gone.
     */
    private boolean hasParentContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper contextWrapper = componentContext;
        // Fails if a wrapper already exists for another activity, because the wrapper and
        // component stay bound to the first one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectOnce();
    }

    private void ensureContext() {
        if (componentContext == null) {
            // Both values are taken from the base context on first need only; later attaches keep
            // them.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((BusStopsMapFragmentComponent) generatedComponent()).injectMapFragment(
                    (BusStopDualViewFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Cast in injectOnce to the fragment's component interface, so the manager must build a
     * component that implements it.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only when detached with the fix enabled, as a plain fragment would;
        // otherwise the wrapper.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        ensureContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt view models can be built from this fragment's
        // component, with the default as fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a Hilt wrapper so views inflated here can reach this fragment's
        // component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final FragmentComponentManager componentManager() {
        // The unsynchronized read skips the lock once set; the second check under the lock stops
        // two threads creating two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager.
     */
    protected FragmentComponentManager createComponentManager() {
        // Overridable; componentManager() calls this at most once per fragment.
        return new FragmentComponentManager(this);
    }
}
