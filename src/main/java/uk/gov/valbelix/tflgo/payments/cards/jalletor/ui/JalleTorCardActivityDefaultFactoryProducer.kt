/*
 * Gives the activity's default ViewModelProvider factory, which is read from the activity each
 * time it is invoked.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class JalleTorCardActivityDefaultFactoryProducer(private val comp: ComponentActivity) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory = comp.defaultViewModelProviderFactory
}
