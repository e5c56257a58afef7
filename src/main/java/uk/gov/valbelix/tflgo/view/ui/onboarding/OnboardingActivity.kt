/*
 * Shows one consent screen for anonymous usage data, saves the user's choice and then moves on to
 * the map. The launching intent picks the BoardingType, and that type sets the button labels and
 * which completion flag is written. onCreate must assign boardingType before setContent, because
 * SetupView reads it during composition. Both buttons lead to completeOnboarding, which stores the
 * permission, switches tracking, opens MapActivity and finishes this screen.
 */
package uk.gov.valbelix.tflgo.view.ui.onboarding

import analytics.PermissionDeclinedEvent
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.core.HelpLinkOpener
import onboarding.OnboardingView
import app.res.DrawableRes
import app.res.ResIdsFour
import theme.ThemeHost
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.NotificationSettingsViewModel
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity

class OnboardingActivity : OnboardingBaseActivity() {
    /**
     * FIRST is first-time onboarding with a single button; ADDITIONAL shows two buttons and writes
     * a different completion flag.
     */
    enum class BoardingType {
        FIRST, ADDITIONAL
    }

    private val onboardingViewModel by viewModels<OnboardingViewModel>()
    private val notificationSettingsViewModel by viewModels<NotificationSettingsViewModel>()
    /**
     * Assigned in onCreate before any composition; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var boardingType: BoardingType

    @Composable
    fun SetupView() {
        val contactUsTextId = ResIdsFour.contactUs
        val contactUsText = stringResource(contactUsTextId)
        val title = stringResource(ResIdsFour.onboardingTitle)
        // With FIRST the only button shows the allow label; with ADDITIONAL the primary button
        // takes the other label and the allow label moves to the secondary button.
        val primaryButtonTitle = stringResource(
            if (boardingType == BoardingType.FIRST) ResIdsFour.allowAnonymousUsage else ResIdsFour.helpsUsToIdentifyFaultyEquipmentAndDataTrends
        )
        // Only additional onboarding shows a second button
        val secondaryButtonTitle = if (boardingType == BoardingType.FIRST) null else
            stringResource(ResIdsFour.allowAnonymousUsage)
        // When there is no second button, its title is null and an empty string is passed as its
        // action.
        OnboardingView(
            imageRes = DrawableRes.onboardingImage,
            imageContentDescription = stringResource(ResIdsFour.cookiesTitle),
            titleString = title,
            descString = stringResource(ResIdsFour.cookiesDescription),
            descString2 = stringResource(ResIdsFour.cookiesDescription2),
            showPrivacyNotice = true,
            cta1ButtonString = primaryButtonTitle,
            cta1ButtonAction = primaryButtonTitle,
            onCta1ButtonClicked = { completeOnboarding(true) },
            cta2ButtonString = secondaryButtonTitle,
            cta2ButtonAction = secondaryButtonTitle ?: "",
            onCta2ButtonClicked = { completeOnboarding(false) },
            onPrivacyNoticeClicked = {
                HelpLinkOpener.openContactLink(this, it, contactUsText)
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of this activity, including recreation after a configuration
        // change.
        notificationSettingsViewModel.setNewInstall(true)
        // The launching intent must carry a BoardingType under this exact key, including its
        // leading space; if it is missing, the cast of null to a non-null type throws.
        boardingType =
            intent?.getSerializableExtra(
                " extra_type_of_boarding"
            ) as BoardingType
        setContent {
            ThemeHost(
                content = { SetupView() },
            )
        }
    }

    /**
     * On decline, the event is logged before disableTracking runs and before the permission is
     * saved.
     */
    private fun completeOnboarding(allowAnonymousUsage: Boolean) {
        if (allowAnonymousUsage) {
            onboardingViewModel.setUsageDataPermission(true)
            analytics.enableTracking()
        } else {
            analytics.logEvent(PermissionDeclinedEvent())
            analytics.disableTracking()
            onboardingViewModel.setUsageDataPermission(false)
        }
        if (boardingType == BoardingType.FIRST) {
            onboardingViewModel.setOnboardingCompleted(true)
        } else {
            onboardingViewModel.setAdditionalOnboardingInfoCompleted(false)
        }
        // finish() removes onboarding from the back stack, so Back from the map does not return
        // here.
        startActivity(Intent(this, MapActivity::class.java))
        finish()
    }

    companion object
}
