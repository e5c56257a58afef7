/*
 * Returns the activity's view-model store, read at each call rather than when constructed.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
