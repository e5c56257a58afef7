/*
 * Returns the activity's ViewModelStore, read from the activity afresh on each call.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider5(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        activity.viewModelStore
}
