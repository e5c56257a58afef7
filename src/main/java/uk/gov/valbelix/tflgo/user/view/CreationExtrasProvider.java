/*
 * Supplies the CreationExtras that ViewModelLazy passes when it builds a view model. It asks an
 * optional producer first and falls back to the activity's default extras. ProfileActivity
 * constructs it with a null producer, so there the activity defaults are used.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final ComponentActivity $activity;
    final Function0 $extrasProducer;

    public CreationExtrasProvider(Function0 function0, ComponentActivity componentActivity) {
        super(0);
        this.$extrasProducer = function0;
        this.$activity = componentActivity;
    }

    // Uses the producer's extras when given, else the activity's defaults.
    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        Function0 function0 = this.$extrasProducer;
        // The check short-circuits, so a null producer is never invoked. A producer that returns
        // null is treated the same as having no producer.
        if (function0 == null || (extras = (CreationExtras) function0.invoke()) == null) {
            extras = this.$activity.getDefaultViewModelCreationExtras();
            // Fails fast with an exception if the activity hands back null.
            Intrinsics.checkNotNullExpressionValue(extras, "this.defaultViewModelCreationExtras");
        }
        return extras;
    }
}
