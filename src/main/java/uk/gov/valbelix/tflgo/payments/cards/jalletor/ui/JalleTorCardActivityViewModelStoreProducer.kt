/*
 * Returns the activity's ViewModelStore when invoked, so view models live as long as that store.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class JalleTorCardActivityViewModelStoreProducer(private val comp: ComponentActivity) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore = comp.viewModelStore
}
