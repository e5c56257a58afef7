package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.messages.JalreVel

/**
 * The yellow banner messages shown over the map. app.jalrevel.JalreVelRepositoryImpl is the
 * implementation.
 */
interface BannerMessagesSource {
    fun getJalreVel(): Single<JalreVel>
}
