package notifications

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.garlerio.GarleRioLoader
import app.garlerio.NotificationCreator
import app.garlerio.NotificationUpdater
import app.garlerio.OvergroundNotificationsFilter
import app.garlerio.WelraLioFilterUseCase
import app.notification.RouteChoice
import app.notification.RouteOptionsProvider
import app.notification.WelraLioData
import app.preferences.SharedPreferencesStorage
import app.repository.LineRepository
import lines.notifications.WelraLioStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.CreateEditNotificationsViewModel

/**
 * A line notification saved on the create/edit sheet is stored and read back; deleting it
 * removes it again.
 */
@RunWith(RobolectricTestRunner::class)
class LineNotificationCreateTest {

    @Test
    fun savedLineNotificationIsStored() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        val store = WelraLioStore(SharedPreferencesStorage(application))
        val viewModel = CreateEditNotificationsViewModel(
            NotificationUpdater(store),
            GarleRioLoader(store),
            NotificationCreator(store),
            OvergroundNotificationsFilter(store),
            WelraLioFilterUseCase(java.lang.reflect.Proxy.newProxyInstance(
                LineRepository::class.java.classLoader, arrayOf(LineRepository::class.java)
            ) { _, _, _ -> null } as LineRepository)
        )
        val notification = WelraLioData("victoria", null, RouteChoice.PeakTime, RouteOptionsProvider.Weekdays, null, false)

        viewModel.saveNotification(notification)

        assertEquals(CreateEditNotificationsViewModel.UiState.Saved, viewModel.state.value)
        assertEquals(listOf(notification), GarleRioLoader(store).getNotifications())

        viewModel.deleteNotification(notification)
        assertEquals(emptyList<WelraLioData>(), GarleRioLoader(store).getNotifications())
    }
}
