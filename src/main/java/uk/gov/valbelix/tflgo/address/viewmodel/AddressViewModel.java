/*
 * Holds the fields of an address form as Compose snapshot state, so any composable that reads one
 * of them recomposes when it changes. The search query and the five address fields start as empty
 * strings. The UPRN, coordinates, selected address and error message start as null.
 */
package uk.gov.valbelix.tflgo.address.viewmodel;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import uk.gov.valbelix.tflgo.base.BaseViewModel;

public final class AddressViewModel extends BaseViewModel {
    /**
     * The mask 2 passes only the initial value and leaves the mutation-policy argument to its
     * default. Every field here is built the same way.
     */
    private final MutableState<String> searchQuery = SnapshotStateKt.mutableStateOf$default("", null, 2, null);
    private final MutableState<String> line1 = SnapshotStateKt.mutableStateOf$default("", null, 2, null);
    private final MutableState<String> line2 = SnapshotStateKt.mutableStateOf$default("", null, 2, null);
    private final MutableState<String> town = SnapshotStateKt.mutableStateOf$default("", null, 2, null);
    private final MutableState<String> county = SnapshotStateKt.mutableStateOf$default("", null, 2, null);
    private final MutableState<String> postcode = SnapshotStateKt.mutableStateOf$default("", null, 2, null);
    /**
     * These five start as null rather than as empty strings, so any code that reads them must
     * handle null.
     */
    private final MutableState<String> uprn = SnapshotStateKt.mutableStateOf$default(null, null, 2, null);
    private final MutableState<String> latitude = SnapshotStateKt.mutableStateOf$default(null, null, 2, null);
    private final MutableState<String> longitude = SnapshotStateKt.mutableStateOf$default(null, null, 2, null);
    private final MutableState<String> selectedAddress = SnapshotStateKt.mutableStateOf$default(null, null, 2, null);
    private final MutableState<String> errorMessage = SnapshotStateKt.mutableStateOf$default(null, null, 2, null);
}
