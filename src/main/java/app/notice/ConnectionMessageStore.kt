/*
 * Holds connection state, queued banner messages and an auto-logout signal for the UI layer
 * through CoreUiProvider. isOnline reads the wrapped ConnectivityLiveData on each access.
 * Observers registered through addConnectionObserver are attached with observeForever and tracked,
 * so isObservingConnection can tell whether any are still attached. addMessage keeps messageSet
 * ordered by messageType and then flags mutableMessageLiveData, and shown messages are dropped
 * again through onMessageShown.
 */
package app.notice

import app.core.ConnectivityLiveData
import app.ui.BaseActivity
import app.ui.CoreUiProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import uk.gov.valbelix.tflgo.entities.Message
import uk.gov.valbelix.tflgo.view.ui.onboarding.OnboardingActivity

class ConnectionMessageStore(private val connectionLiveData: ConnectivityLiveData) : CoreUiProvider {
    val mutableMessageLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * linkedSetOf creates a LinkedHashSet, so iteration follows insertion order; addMessage
     * depends on this to keep its sorted order.
     */
    val messageSet: HashSet<Message> = linkedSetOf()
    override val isOnline: Boolean
        get() = connectionLiveData.isConnected()

    val mutableConnectedLiveData = MutableLiveData<Boolean>()

    /**
     * Written only through setLoggedOut and exposed read-only by getAutoLogoutLiveData.
     */
    private val mutableAutoLogoutLiveData = MutableLiveData<Boolean>()

    /**
     * Observers added through addConnectionObserver and not removed yet.
     */
    private val connectionObservers = hashSetOf<Observer<Boolean>>()


    override fun setConnectedValue(connected: Boolean) {
        // setValue must be called on the main thread.
        mutableConnectedLiveData.value = connected
    }
    override fun getConnectionLiveData(): ConnectivityLiveData {
        return connectionLiveData
    }

    override val connectedLiveData: LiveData<Boolean>
        get() = mutableConnectedLiveData

    override fun getMessageLiveData(): LiveData<Boolean> {
        return mutableMessageLiveData
    }

    override fun isDismissible(): Boolean {
        return true
    }

    override fun shouldShowBanner(baseActivity: BaseActivity): Boolean {
        // Compares exact classes, so a subclass of OnboardingActivity still shows the banner.
        return !listOf(OnboardingActivity::class).contains(baseActivity::class)
    }

    override fun addConnectionObserver(observer: Observer<Boolean>) {
        connectionObservers.add(observer)
        // observeForever is not tied to a lifecycle, so the observer stays attached until
        // removeConnectionObserver is called with the same instance.
        connectionLiveData.observeForever(observer)
    }

    override fun removeConnectionObserver(observer: Observer<Boolean>) {
        connectionObservers.remove(observer)
        connectionLiveData.removeObserver(observer)
    }

    override fun isObservingConnection(): Boolean = connectionObservers.isNotEmpty()

    override fun getMessages(): HashSet<Message> {
        return messageSet
    }

    override fun removeMessage(message: Message) {
        if (messageSet.isNotEmpty() && messageSet.contains(message)) {
            messageSet.remove(message)
        }
    }

    override fun onMessageShown(message: Message) {
        removeMessage(message)
    }

    override fun getAutoLogoutLiveData(): LiveData<Boolean> = mutableAutoLogoutLiveData

    /**
     * postValue, as the session code may call this off the main thread.
     */
    override fun setLoggedOut(loggedOut: Boolean) {
        mutableAutoLogoutLiveData.postValue(loggedOut)
    }

    /**
     * Kept separately from isOnline, which reads the live connection; this starts as true and
     * changes only when it is assigned.
     */
    override var isConnected: Boolean = true

    @Synchronized
    override fun addMessage(message: Message) {
        // A message equal to one already held is not added again, but the signal below still
        // fires.
        messageSet.add(message)
        // sortedWith is stable, so messages with equal messageType keep their earlier relative
        // order.
        val sortedList = messageSet.sortedWith(Comparator { first, second ->
            compareValues(first.messageType, second.messageType)
        })
        messageSet.clear()
        // Refilling the linked set in sorted order makes iteration follow messageType order.
        messageSet.addAll(sortedList)
        // setValue requires the main thread, so addMessage must be called there.
        mutableMessageLiveData.value = true
    }
}
