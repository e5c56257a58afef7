/*
 * Supplies the ViewModelStore for ViewModelLazy by returning the activity's own store. ViewModels
 * built through it are kept in that activity's store.
 */
package uk.gov.valbelix.tflgo.notifications.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final ComponentActivity activity;

    public ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore defaultStore = activity.getViewModelStore();
        // Throws a NullPointerException with this message if the activity returns no store.
        Intrinsics.checkNotNullExpressionValue(defaultStore, "viewModelStore");
        return defaultStore;
    }
}
