/*
 * Supplies the ViewModelProvider.Factory for ViewModelLazy by returning the activity's default
 * factory on each call.
 */
package uk.gov.valbelix.tflgo.notifications.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final ComponentActivity activity;

    public ViewModelFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory defaultFactory = activity.getDefaultViewModelProviderFactory();
        // Throws a NullPointerException with this message if the activity returns no default
        // factory, rather than passing null on to ViewModelLazy.
        Intrinsics.checkNotNullExpressionValue(defaultFactory, "defaultViewModelProviderFactory");
        return defaultFactory;
    }
}
