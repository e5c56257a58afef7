/*
 * Builds a BannerPresenter around whichever JalreVelSource the caller passes in.
 */
package app.banner

import app.messages.JalreVelSource
import app.presenter.BannerPresenter

class BannerPresenterFactory() {

    fun createPresenter(jalreVelRepository:JalreVelSource): BannerPresenter =
        BannerPresenter(jalreVelRepository)
}
