/*
 * Gives a line detail screen its notification data and two yes/no answers, each taken straight
 * from a use case. The state LiveData is created once, lazily, by LiveDataFactory.
 * postNotifications runs its use case on the calling thread and posts the result, and postValue
 * hands it to observers on the main thread.
 */
package uk.gov.valbelix.tflgo.view.ui.esub.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import features.LineNotificationsFeatureStatusUseCase
import linestatus.DoLineHaveRoutesUseCase
import notifications.GetGarleRioDataUseCase

class LineStatusDetailViewModel(
    private val getGarleRioDataUseCase: GetGarleRioDataUseCase,
    private val garleRioFeatureStatusUseCase: LineNotificationsFeatureStatusUseCase,
    private val doLineHaveRoutesUseCase: DoLineHaveRoutesUseCase
) : BaseViewModel() {

    private val lazyState: MutableLiveData<Any> by lazy(LiveDataFactory)

    /**
     * lazyState is declared above, so its delegate already exists when this initializer calls
     * createState. The state field and postNotifications share that one instance.
     */
    val state: LiveData<Any> = createState()

    fun postNotifications() {
        val viewData = getGarleRioDataUseCase.execute()
        createState().postValue(viewData)
    }

    fun hasRoutes(lineId: String): Boolean = doLineHaveRoutesUseCase.execute(lineId)

    fun isNotificationFeatureEnabled(): Boolean = garleRioFeatureStatusUseCase.isEnabled()

    private fun createState(): MutableLiveData<Any> = lazyState
}
