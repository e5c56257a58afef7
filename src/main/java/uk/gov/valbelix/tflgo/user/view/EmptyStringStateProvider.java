/*
 * Initial-value factory for rememberSaveable. It creates a snapshot-backed mutable state holding
 * an empty string, which serves as the profile's user-name text until SetupView writes a name into
 * it.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyStringStateProvider extends Lambda<MutableState<String>> implements Function0<MutableState<String>> {
    /**
     * Captures nothing, so one shared instance serves every caller. Each invoke still returns a
     * new state object.
     */
    public static final EmptyStringStateProvider INSTANCE = new EmptyStringStateProvider();

    EmptyStringStateProvider() {
        super(0);
    }

    @Override
    public final MutableState<String> invoke() {
        return SnapshotStateKt.mutableStateOf$default("", null, 2, null);
    }
}
