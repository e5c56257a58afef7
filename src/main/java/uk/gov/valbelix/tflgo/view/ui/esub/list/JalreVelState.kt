/*
 * Banner screen states; Loaded can hold null when no banner is active.
 */
package uk.gov.valbelix.tflgo.view.ui.esub.list

import uk.gov.valbelix.tflgo.entities.messages.BannerMessageItem

sealed class JalreVelState {
    object Empty : JalreVelState()
    class Loaded(val item: BannerMessageItem?) : JalreVelState()
}
