/*
 * Supplies a default attach for view slices: after null-checking both arguments, it registers the
 * slice as an observer of the given lifecycle.
 */
package uk.gov.valbelix.tflgo.view;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import bottomsheet.ViewSlice;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewSlice implements ViewSlice {
    @Override
    public void attach(final Lifecycle lifeCycle, final View view) {
        Intrinsics.checkNotNullParameter(lifeCycle, "lifeCycle");
        Intrinsics.checkNotNullParameter(view, "view");
        lifeCycle.addObserver(this);
    }
}
