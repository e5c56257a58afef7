package uk.gov.valbelix.tflgo.address.viewmodel;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import uk.gov.valbelix.tflgo.base.BaseViewModel;

/**
 * Address form fields held as Compose MutableState, so composables that read them update when they
 * change.
 */
public final class AddressViewModel extends BaseViewModel {
    private final MutableState<String> searchQuery = SnapshotStateKt.h("", null, 2, null);
    private final MutableState<String> line1 = SnapshotStateKt.h("", null, 2, null);
    private final MutableState<String> line2 = SnapshotStateKt.h("", null, 2, null);
    private final MutableState<String> town = SnapshotStateKt.h("", null, 2, null);
    private final MutableState<String> county = SnapshotStateKt.h("", null, 2, null);
    private final MutableState<String> postcode = SnapshotStateKt.h("", null, 2, null);
    /**
     * Identifiers, coordinates, the selection and the error start as null rather than empty,
     * meaning not yet set.
     */
    private final MutableState<String> uprn = SnapshotStateKt.h(null, null, 2, null);
    private final MutableState<String> latitude = SnapshotStateKt.h(null, null, 2, null);
    private final MutableState<String> longitude = SnapshotStateKt.h(null, null, 2, null);
    private final MutableState<String> selectedAddress = SnapshotStateKt.h(null, null, 2, null);
    private final MutableState<String> errorMessage = SnapshotStateKt.h(null, null, 2, null);
}
