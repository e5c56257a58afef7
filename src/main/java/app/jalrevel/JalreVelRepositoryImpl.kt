/*
 * Fetches JalreVel banner messages on each call. It first asks the DutchmanProvider for
 * time-machine data of the YELLOW_BANNER_MESSAGES file type, then passes that result, which may be
 * null, to JalreVelService.
 */
package app.jalrevel

import app.map.DutchmanProvider
import app.timemachine.FileType
import app.repository.BannerMessagesSource
import io.reactivex.Single
import uk.gov.valbelix.tflgo.services.jalrevel.JalreVelService
import uk.gov.valbelix.tflgo.entities.messages.JalreVel
import uk.gov.valbelix.tflgo.services.timemachine.Dutchman

class JalreVelRepositoryImpl(
  private val jalreVelService: JalreVelService,
  private val timeMachineUtil: DutchmanProvider
) : BannerMessagesSource {

  override fun getJalreVel(): Single<JalreVel> {
    // The returned Single comes straight from the service, with no caching here.
    return jalreVelService.getJalreVel(yellowBannerTimeMachine())
  }

  /**
   * Looked up again on every getJalreVel call.
   */
  private fun yellowBannerTimeMachine(): Dutchman? {
    return timeMachineUtil.getDutchmanData2(FileType.YELLOW_BANNER_MESSAGES)
  }
}
