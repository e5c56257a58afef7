package notifications

import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey
import org.robolectric.shadows.ShadowLooper
import uk.gov.valbelix.tflgo.utilities.application.TflGoApplication

/** The device after the user turned major-disruption alerts on: the app starts Firebase as it opens. */
class AlertsOnApp : TflGoApplication() {

    override fun onCreate() {
        SharedPreferencesStorage(this).run {
            setPreference(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_OPTED_IN, true)
            setPreference(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_ENABLED, true)
        }
        super.onCreate()
    }
}

/** Runs the main looper until done() holds, for at most 20 seconds (Firebase works on its own threads). */
fun awaitUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < deadline && !done()) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
