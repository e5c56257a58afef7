/*
 * Supplies CreationExtras for view-model creation: the given producer's result when there is one,
 * otherwise the activity's default extras.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class JalleTorCardActivityCreationExtrasProducer(private val prod: (() -> CreationExtras)?, private val comp: ComponentActivity) : () -> CreationExtras {
  override fun invoke(): CreationExtras = (((prod)?.invoke())  ?:  comp.defaultViewModelCreationExtras)
}
