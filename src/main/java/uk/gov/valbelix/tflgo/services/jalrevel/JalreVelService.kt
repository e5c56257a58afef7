/*
 * Supplies a JalreVel from the network, or from the inherited loadLocalFile when a Dutchman is
 * given.
 */
package uk.gov.valbelix.tflgo.services.jalrevel

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.messages.JalreVel
import uk.gov.valbelix.tflgo.services.timemachine.BaseDutchmanService
import uk.gov.valbelix.tflgo.services.timemachine.Dutchman

class JalreVelService(
    private val jalreVelApi: JalreVelApi
) : BaseDutchmanService() {
    fun getJalreVel(dutchman: Dutchman? = null): Single<JalreVel> =
        if (dutchman != null) {
            // The identity lambda passes the loaded JalreVel through unchanged.
            loadLocalFile(dutchman, JalreVel::class.java) { messages -> messages }
        } else {
            // With no Dutchman, a fresh network request is made on each subscription.
            jalreVelApi.getJalreVel()
        }
}
