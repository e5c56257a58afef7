/*
 * Loads banner messages from a source, picks the earliest-starting one that passes
 * DateUtils.isWithinRange, and publishes it as a JalreVelState through LiveData. Each
 * refreshBanners call disposes the previous subscription before starting a new one, so only the
 * latest request can write state. Failed loads go through retryAfterDelay, and an error that still
 * reaches subscribe publishes Empty. The active flag is only stored and read back for callers; no
 * logic here reads it.
 */
package uk.gov.valbelix.tflgo.view.ui.esub.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.retryAfterDelay
import app.di.DateUtils
import app.repository.BannerMessagesSource
import app.ui.BaseViewModel
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.messages.BannerMessageItem
import uk.gov.valbelix.tflgo.entities.messages.JalreVel

class JalreVelViewModel(
    private val jalreVelUseCase: BannerMessagesSource,
) : BaseViewModel() {

    // live data
    private val liveDataHolder = lazy { MutableLiveData<JalreVelState>() }
    /**
     * bannerLiveData reads this during construction, so the MutableLiveData is created together
     * with the view model.
     */
    private val lazyLiveData: MutableLiveData<JalreVelState>
        get() = liveDataHolder.value

    private val bannerLiveData: LiveData<JalreVelState> = lazyLiveData
    fun getBannerLiveData() = bannerLiveData

    // subscription
    private var subscription: Disposable? = null
    private var active = false

    //==============================================================================================
    // subscription
    //==============================================================================================

    fun findActiveBanner(jalreVel: JalreVel): BannerMessageItem? {
        // Sorting before filtering keeps the earliest start date first among in-range messages.
        // Example: messages starting on day 1 and day 3, both in range, give the day 1 message. An
        // empty list or no message in range gives null.
        return jalreVel.messages.sortedWith(StartDateComparator())
            .filter {
                DateUtils.isWithinRange(
                    startDate = it.startDate,
                    endDate = it.endDate
                )
            }
            .firstOrNull()
    }

    fun refreshBanners() {
        subscription?.dispose()
        subscription = jalreVelUseCase.getJalreVel()
            .retryAfterDelay(30, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { messages ->
                    lazyLiveData.value = JalreVelState.Loaded(findActiveBanner(messages))
                },
                {
                    // An error ends the stream, so Empty stays until refreshBanners is called
                    // again.
                    lazyLiveData.value = JalreVelState.Empty
                }
            )
        subscription?.let { addDisposable(it) }
    }

    //==============================================================================================
    // properties
    //==============================================================================================

    fun isActive() = active
    fun setActive(active: Boolean) {
        this.active = active
    }
}
