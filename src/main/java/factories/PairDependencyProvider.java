/*
 * Builds a SearchHistoryViewModel on each get call from two InstanceProviders; the constructor and
 * create only store the providers, so nothing is resolved until get is called.
 */
package factories;

import android.content.Context;

import binding.BindingFactory;
import inject.InstanceProvider;

public final class PairDependencyProvider implements BindingFactory {

    private final InstanceProvider contextProvider;
    private final InstanceProvider dependencyProvider;

    public PairDependencyProvider(
            InstanceProvider contextProvider,
            InstanceProvider dependencyProvider) {
        this.contextProvider = contextProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static PairDependencyProvider create(
            InstanceProvider contextProvider,
            InstanceProvider dependencyProvider) {
        return new PairDependencyProvider(contextProvider, dependencyProvider);
    }

    public static SearchHistoryViewModel newInstance(Context context, Object dependency) {
        // The untyped dependency is cast to GetSearchHistoryUseCase, the type
        // TripleDependencyProvider builds; any other value throws ClassCastException here.
        return new SearchHistoryViewModel(context, (GetSearchHistoryUseCase) dependency);
    }

    @Override
    public SearchHistoryViewModel get() {
        return newInstance((Context) contextProvider.get(), dependencyProvider.get());
    }
}
