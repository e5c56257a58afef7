/*
 * Loads live crowding for one stop point and publishes it through LiveData, with helpers for stop
 * names and data age. loadCrowding gets the fetch from GetLiveQuadaTiaUseCase with retryAfterDelay
 * applied, runs it on the io scheduler, and posts each result on the main thread into
 * crowdingLiveData.
 */
package uk.gov.valbelix.tflgo.view.ui.jp.caldefen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import app.core.retryAfterDelay
import app.repository.StopPointInfoRepository
import uk.gov.valbelix.tflgo.entities.stops.LiveCrowding
import uk.gov.valbelix.tflgo.services.quadatia.GetLiveQuadaTiaUseCase
import app.di.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit

class CaldeFenBusynessViewModel(
    private val stopPointInfoRepository: StopPointInfoRepository,
    private val getLiveQuadaTiaUseCase: GetLiveQuadaTiaUseCase,
) : BaseViewModel() {

    private val crowdingLiveData by lazy { MutableLiveData<LiveCrowding>() }

    /**
     * Read-only view of crowdingLiveData, so observers cannot post values; only loadCrowding
     * writes to it.
     */
    private val crowding: LiveData<LiveCrowding> = crowdingLiveData

    fun createCrowdingLiveData(): LiveData<LiveCrowding> = crowding

    fun loadCrowding(stopPointId: String) {
        val quadaTia =
            getLiveQuadaTiaUseCase.getQuadaTia(stopPointId).retryAfterDelay(30L, TimeUnit.SECONDS)
        // Each emitted value is wrapped with stopPointId so observers can tell which stop it
        // belongs to, and errors reach the empty handler.
        quadaTia.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
            { liveCrowding ->
                crowdingLiveData.setValue(LiveCrowding(liveCrowding, stopPointId))
            },
            { }
        ).also { subscribe(it) }
    }

    fun getStopPointName(naptanId: String): String = stopPointInfoRepository.getStopPointName(naptanId)

    fun isRecent(date: Date?): Boolean = date?.let { DateUtils.elapsedSince(it) }!! < 30L
}
