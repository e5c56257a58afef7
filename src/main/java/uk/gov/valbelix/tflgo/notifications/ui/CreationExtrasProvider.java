/*
 * Supplies the CreationExtras used when a ViewModel is created. It returns the wrapped provider's
 * extras when both the provider and its result are non-null, and otherwise the activity's default
 * extras.
 */
package uk.gov.valbelix.tflgo.notifications.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0 extrasProvider;
    final ComponentActivity activity;

    public CreationExtrasProvider(Function0 extrasProvider, ComponentActivity activity) {
        super(0);
        this.extrasProvider = extrasProvider;
        this.activity = activity;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 provider = this.extrasProvider;
        // NotificationsActivity builds this with a null provider, so in that case the default
        // extras are always used.
        if (provider != null) {
            CreationExtras extras = (CreationExtras) provider.invoke();
            if (extras != null) {
                return extras;
            }
        }
        CreationExtras defaultExtras = activity.getDefaultViewModelCreationExtras();
        // Throws a NullPointerException with this message if the activity returns no default
        // extras.
        Intrinsics.checkNotNullExpressionValue(defaultExtras, "this.defaultViewModelCreationExtras");
        return defaultExtras;
    }
}
