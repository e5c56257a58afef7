/*
 * Builds GetSearchHistoryUseCase instances, the type PairDependencyProvider casts its dependency
 * to, from three InstanceProviders. The constructor and create only store the providers; each get
 * call asks all three for a value and passes the results to newInstance.
 */
package factories;

import android.content.Context;

import binding.BindingFactory;
import inject.InstanceProvider;
import searchhistory.SearchHistoryDependency;

public final class TripleDependencyProvider implements BindingFactory {

    private final InstanceProvider contextProvider;
    private final InstanceProvider firstProvider;
    private final InstanceProvider secondProvider;

    public TripleDependencyProvider(
            InstanceProvider contextProvider,
            InstanceProvider firstProvider,
            InstanceProvider secondProvider) {
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static TripleDependencyProvider create(
            InstanceProvider contextProvider,
            InstanceProvider firstProvider,
            InstanceProvider secondProvider) {
        return new TripleDependencyProvider(contextProvider, firstProvider, secondProvider);
    }

    public static GetSearchHistoryUseCase newInstance(Context context, SearchHistoryDependency firstDependency, SearchHistoryDependency secondDependency) {
        return new GetSearchHistoryUseCase(context, firstDependency, secondDependency);
    }

    @Override
    public GetSearchHistoryUseCase get() {
        // Each value is cast to its parameter type, so a provider that yields the wrong type
        // throws ClassCastException here; the two SearchHistoryDependency arguments keep their
        // first-then-second order.
        return newInstance((Context) contextProvider.get(), (SearchHistoryDependency) firstProvider.get(), (SearchHistoryDependency) secondProvider.get());
    }
}
