/*
 * Acts as the launch screen. It starts the splash view model once per fresh launch and reacts to
 * its events by showing an update prompt, a service error, or routing onward. Routing first looks
 * for a "destination" extra that matches a TabDestination id; a match logs a push-message
 * analytics event and opens that tab's activity. Without a match it may fetch a location first,
 * then observes the view model's destination to choose between onboarding and the map. Every
 * onCreate also refreshes both line-status widget sizes and reloads notification settings.
 */
package uk.gov.valbelix.tflgo.view.ui.splash

import app.alerts.AlertDialogs
import app.analytics.event.PnMessageEvent
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.viewModels
import app.ui.binding.GuidelinesBinding
import app.featureflags.DualFlagGate
import app.featureflags.EnvironmentConfigReader
import locale.Guideline
import app.notification.TabDestination
import res.Strings
import app.ui.ActivityRouter
import app.ui.BaseActivity
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.NotificationSettingsViewModel
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.MediumAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import uk.gov.valbelix.tflgo.view.ui.onboarding.OnboardingActivity
import uk.gov.valbelix.tflgo.view.ui.splash.SplashViewModel.SplashEvent
import app.widget.linestatus.AppWidgetAlarms
import app.widget.linestatus.AppWidgetHelper

class SplashActivity : BaseActivity() {

    /**
     * Read only when the primary developer flag is enabled, but it must be assigned before then,
     * because reading an unset lateinit property throws.
     */
    lateinit var environmentSwitchingUseCase: EnvironmentConfigReader
    /**
     * Read on every onCreate, so it must be assigned before onCreate runs.
     */
    lateinit var devToolFeatureStatusUseCase: DualFlagGate

    private val splashViewModel by viewModels<SplashViewModel>()

    private val notificationSettingsViewModel by viewModels<NotificationSettingsViewModel>()

    /**
     * Only showUpdatePrompt sets this, so onPause can dismiss the update prompt but never the
     * service-error dialog.
     */
    private var errorDialog: AlertDialog? = null
    private lateinit var binding: GuidelinesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GuidelinesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A recreated activity has saved state, so the view model, which survives recreation
        // through viewModels, is not started a second time.
        if (savedInstanceState == null) {
            splashViewModel.start(this)
        }

        // Ready and Continue both lead to routing, and every other event is ignored. The observer
        // is tied to this activity's lifecycle.
        splashViewModel.events.observe(this) { event ->
            when (event) {
                SplashEvent.UpdateRequired -> showUpdatePrompt()
                SplashEvent.ServiceError -> showServiceError()
                SplashEvent.Ready, SplashEvent.Continue -> routeFromIntent()
                else -> Unit
            }
        }

        // Unlike start, this runs on every creation, recreations included.
        splashViewModel.checkForUpdates()

        refreshAppWidgets()

        // This shows the current environment value so developer builds can see which backend is in
        // use.
        if (devToolFeatureStatusUseCase.isPrimaryEnabled()) {
            Toast.makeText(
                this,
                "Developer Tool: Active\nEnvironment: ${environmentSwitchingUseCase.readEnvironmentValue28()}",
                Toast.LENGTH_LONG
            ).show()
        }

        notificationSettingsViewModel.refreshNotificationSettings()
    }

    override fun onPause() {
        super.onPause()
        // The view model is told about the pause only after any update prompt has been closed.
        errorDialog?.dismiss()
        splashViewModel.onPaused()
    }

    private fun routeFromIntent() {
        Guideline.setLanguageLabel()

        // A missing extra and an unknown id both give null. For example, "x" matches no
        // TabDestination and so falls through to the normal onboarding or map flow.
        val destinationId = intent.extras?.getString("destination")
        val destination = destinationId?.let { id ->
            TabDestination.values().firstOrNull { it.id == id }
        }

        if (destination == null) {
            if (splashViewModel.isLocationRequired()) {
                splashViewModel.fetchLocation { location ->
                    proceedWithLocation(location)
                }
            } else {
                proceedWithLocation(null)
            }
        } else {
            // Missing serviceType or campaign extras are tracked as empty strings rather than
            // null.
            val serviceType = intent.extras?.getString("serviceType") ?: ""
            val campaign = intent.extras?.getString("campaign") ?: ""
            analyticsUtil.track(
                PnMessageEvent(
                    screenName = destination.viewName,
                    serviceType = serviceType,
                    campaign = campaign
                )
            )
            // The target class comes from ActivityRouter's activityFor extension, which is brought
            // into scope with with. The splash screen is not finished here.
            startActivity(Intent(this, with(ActivityRouter) { destination.activityFor() }))
        }
    }

    private fun proceedWithLocation(location: Location?) {
        // The state is refreshed before the destination is observed. The location argument is null
        // when the view model reports that no location is needed.
        splashViewModel.refreshState()
        splashViewModel.destination.observe(this) { destination ->
            when (destination) {
                is SplashViewModel.Destination.FirstBoarding -> {
                    // For first boarding, the view model handles map navigation when onboarding is
                    // completed. Otherwise the FIRST onboarding flow is started.
                    if (destination.completed) {
                        splashViewModel.navigateToMap()
                    } else {
                        Intent(this, OnboardingActivity::class.java).apply {
                            putExtra(
                                " extra_type_of_boarding",
                                OnboardingActivity.BoardingType.FIRST
                            )
                        }.also { startActivity(it) }
                    }
                }

                is SplashViewModel.Destination.AdditionalBoarding -> {
                    // For additional boarding, completed set to true opens ADDITIONAL onboarding,
                    // and false goes straight to the map.
                    if (destination.completed) {
                        Intent(this, OnboardingActivity::class.java).apply {
                            putExtra(
                                " extra_type_of_boarding",
                                OnboardingActivity.BoardingType.ADDITIONAL
                            )
                        }.also { startActivity(it) }
                    } else {
                        Intent(this@SplashActivity, MapActivity::class.java).apply {
                            val sourceIntent = this@SplashActivity.intent
                            // The typed getParcelableExtra overload only exists from API 33 on
                            val passedLocation = if (Build.VERSION.SDK_INT >= 33) {
                                sourceIntent.getParcelableExtra("EXTRA_LOCATION", Location::class.java)
                            } else {
                                sourceIntent.getParcelableExtra<Parcelable>("EXTRA_LOCATION") as? Location
                            }
                            // A freshly fetched location takes priority. Otherwise any
                            // EXTRA_LOCATION passed into this activity is forwarded, and that
                            // value may itself be null.
                            putExtra("EXTRA_LOCATION", location ?: passedLocation)
                        }.also {
                            // The NO_ANIMATION flag and overridePendingTransition(0, 0) are used
                            // together to suppress the transition between screens.
                            startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                            overridePendingTransition(0, 0)
                        }
                    }
                }
            }
        }
    }

    private fun refreshAppWidgets() {
        // Pending widget alarms are cancelled before an update is requested for both the small and
        // the medium widget classes.
        AppWidgetAlarms.cancelAll(this)
        AppWidgetHelper.requestUpdate(this, SmallAppWidgetLineStatus::class.java)
        AppWidgetHelper.requestUpdate(this, MediumAppWidgetLineStatus::class.java)
    }

    private fun showServiceError() {
        // Dismissing this dialog through its listener finishes the activity, so the app does not
        // continue past a service error.
        AlertDialogs.showMessageDialog(
            this,
            getString(Strings.splashErrorTitle),
            getString(Strings.splashErrorMessage),
            { _, _ -> finish() }
        )
    }

    private fun showUpdatePrompt() {
        Guideline.setLanguageLabel()
        errorDialog = AlertDialogs.createAndShowDialog(
            this,
            { _, _ ->
                val appPackageName = packageName
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        )
                    )
                } catch (exception: ActivityNotFoundException) {
                    // If no installed app can handle the market URI, a toast is shown instead of
                    // crashing.
                    Toast.makeText(this, Strings.storeAppMissing, Toast.LENGTH_LONG).show()
                }
                // This runs on both the success path and the failure path, so the activity always
                // closes after the update choice.
                finish()
            },
            { _, _ -> finish() }
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
