/*
 * Implements AnalyticsTracker on the Adobe Mobile SDK. It sends each event through a MobileCore
 * call chosen by the event's subtype, then logs the outcome once a callback supplies the privacy
 * status. initialise registers the application, passes the ApiConfigProvider config to MobileCore
 * and calls into Analytics, Identity, Lifecycle, Signal and UserProfile; the initialised flag
 * limits this to once per instance. enable runs initialise when it is still needed and then passes
 * OPT_IN, while disable passes OPT_OUT.
 */
package app.analytics.event

import android.app.Application
import logging.Logger
import app.network.ApiConfigProvider
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile

class AdobeAnalyticsTracker(
    private val application: Application,
    private val apiConfigProvider: ApiConfigProvider
) : AnalyticsTracker {

    /**
     * Set once initialise has run. Nothing resets it, so calling disable and then enable does not
     * initialise again.
     */
    private var initialised = false

    private fun clearCallback(o: Any?) {
        MobileCore.h(null)
    }

    private fun trackEvent(event: AnalyticsEvent, type: String, status: MobilePrivacyStatus) {
        // Builds a JSON-like view of the context data, without the trailing separator
        val contextDataJson = "{ " + event.data.map { (key, value) -> """"$key": "$value", """ }.joinToString("").removeSuffix(", ") + " }"
        // Only OPT_IN logs the payload; any other status logs that tracking is disabled.
        if (status == MobilePrivacyStatus.OPT_IN) {
            Logger.instance.log(
                "${event.eventName} $type tracked with context data $contextDataJson"
            )
        } else {
            Logger.instance.log("Tracking disabled, ${event.eventName} not tracked")
        }
    }

    override fun track(event: AnalyticsEvent) {
        // State events go through n; action events and the other subtypes (detailed and tracked
        // events) go through m.
        if (event is AnalyticsEvent.ActionEvent) {
            MobileCore.m(event.eventName, event.data)
        } else if (event is AnalyticsEvent.StateEvent) {
            MobileCore.n(event.eventName, event.data)
        } else {
            MobileCore.m(event.eventName, event.data)
        }
        // The label is used only in the log line, and any subtype that is neither action nor state
        // logs as "event".
        val eventType = when (event) {
            is AnalyticsEvent.ActionEvent -> {
                "action"
            }
            is AnalyticsEvent.StateEvent -> {
                "state"
            }
            else -> "event"
        }
        // The log line is written when the callback runs and uses the status that the callback
        // supplies.
        MobileCore.f { trackEvent(event, eventType, it) }
    }

    override fun pause() {
        MobileCore.g()
        Logger.instance.log("Adobe Analytics paused")
    }

    override fun enable() {
        // Initialising here lets enable work even if initialise was never called directly.
        if (!initialised) {
            initialise()
        }
        MobileCore.k(MobilePrivacyStatus.OPT_IN)
        MobileCore.j(application)
        // The registered callback ignores its argument and passes null to MobileCore.h.
        MobileCore.l { o -> clearCallback(o) }
        Logger.instance.log("Adobe Analytics enabled")
    }

    override fun disable() {
        MobileCore.g()
        MobileCore.k(MobilePrivacyStatus.OPT_OUT)
        Logger.instance.log("Adobe Analytics disabled")
    }

    /**
     * This is public so the app can initialise without opting in. The flag check makes repeated
     * calls harmless.
     */
    fun initialise() {
        if (!initialised) {
            MobileCore.j(application)
            MobileCore.c(apiConfigProvider.config())
            Analytics.d()
            Identity.b()
            Lifecycle.b()
            Signal.b()
            UserProfile.b()
            initialised = true
            Logger.instance.log("Adobe Analytics initialised")
        }
    }
}
