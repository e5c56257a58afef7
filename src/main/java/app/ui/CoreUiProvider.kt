package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.core.ConnectivityLiveData
import uk.gov.valbelix.tflgo.entities.Message

/**
 * App-wide UI state shared by every screen: connectivity, the queue of banner messages shown by
 * NotificationFragment, and the auto-logout signal. One instance lives in the object graph.
 */
interface CoreUiProvider {
    /**
     * The live network state, read from the system at the moment of the call.
     */
    val isOnline: Boolean

    /**
     * The last connectivity state the app acted on.
     */
    var isConnected: Boolean

    val connectedLiveData: LiveData<Boolean>

    fun setConnectedValue(connected: Boolean)

    fun getConnectionLiveData(): ConnectivityLiveData

    /**
     * Fires each time a message is queued.
     */
    fun getMessageLiveData(): LiveData<Boolean>

    fun isDismissible(): Boolean

    fun shouldShowBanner(baseActivity: BaseActivity): Boolean

    fun addConnectionObserver(observer: Observer<Boolean>)

    fun removeConnectionObserver(observer: Observer<Boolean>)

    /**
     * True while an observer added by addConnectionObserver is still registered.
     */
    fun isObservingConnection(): Boolean

    fun getMessages(): HashSet<Message>

    fun addMessage(message: Message)

    fun removeMessage(message: Message)

    /**
     * Called by NotificationFragment once a message is on screen, so it is not shown again.
     */
    fun onMessageShown(message: Message)

    /**
     * Fires true when the signed-in user was logged out without asking.
     */
    fun getAutoLogoutLiveData(): LiveData<Boolean>

    fun setLoggedOut(loggedOut: Boolean)
}
