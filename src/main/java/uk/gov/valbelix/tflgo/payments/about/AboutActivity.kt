/*
 * Shows the payments About screen in Compose and wires each link and button to help-link helpers,
 * navigation, analytics events or a clipboard copy. onCreate sets the content inside ScaffoldKt2
 * and then logs a screen-view event. SetupView resolves string resources during composition and
 * passes them, with the value each callback receives, to the helper calls. Back navigation runs
 * the default handling and then applies a custom transition.
 */
package uk.gov.valbelix.tflgo.payments.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import analytics.AboutScreenViewed
import analytics.ContactTapped
import analytics.FeedbackTapped
import analytics.HelpTapped
import theme.ScaffoldKt2
import app.core.AppInfo
import app.core.HelpLinkOpener
import app.featureflags.NotificationAttemptConfig
import app.featureflags.PaymentsV2Flag
import javax.inject.Inject
import app.navigation.AttrIds
import app.navigation.Navigator
import app.navigation.ResourceIds
import app.preferences.SharedPreferencesStorage
import ui.about.AboutView as AboutScreen

class AboutActivity : AboutActivityBase() {
    @Inject
    lateinit var sharedPreferencesStorage: SharedPreferencesStorage

    @Inject
    lateinit var navigationHelper: PaymentsV2Flag

    @Inject
    lateinit var notificationAttemptConfig: NotificationAttemptConfig

    @Composable
    private fun SetupView() {
        // stringResource only works inside a composable, so these strings are resolved here and
        // captured by the click lambdas below.
        val telephoneCall = stringResource(ResourceIds.telephoneCall)
        val helpPage = stringResource(ResourceIds.helpPage)
        val cookies = stringResource(ResourceIds.cookies)
        val TfLWebsite = stringResource(ResourceIds.tflWebsite)
        // Each link callback passes on the value the view supplies as it; only help, feedback and
        // privacy taps also log an analytics event.
        AboutScreen(
            appName = AppInfo.appName,
            appVersion = AppInfo.appVersionName,
            optionalText = "",
            onViewGuideClicked = { HelpLinkOpener.openAccountLink(this, it, telephoneCall) },
            onHelpAndContactClicked = {
                analyticsUtil.logEvent(HelpTapped())
                Navigator.openHelpLink(this, it, helpPage)
            },
            onFaresInformationClicked = { HelpLinkOpener.openAccessibilityLink(this, it, telephoneCall) },
            onSendEmailClicked = {
                analyticsUtil.logEvent(FeedbackTapped())
                Navigator.sendFeedbackEmail(this)
            },
            onArtOnBackgroundClicked = { Navigator.openCookiesLink(this, it, cookies) },
            onAccessibilityClicked = { HelpLinkOpener.openTermsLink(this, it, TfLWebsite) },
            onTAndCClicked = { HelpLinkOpener.openSupportLink(this, it, TfLWebsite) },
            onPrivacyNoticeClicked = {
                analyticsUtil.logEvent(ContactTapped())
                HelpLinkOpener.openContactLink(this, it, TfLWebsite)
            },
            onDataSourcesClicked = { Navigator.openAccessibilityLink(this, it, TfLWebsite) },
            onBackClicked = { this.onBackPressed() },
            onCrossClicked = { this.finishAffinity() },
            onCopyClicked = { copyTextToClipboard(this, it) },
        )
    }

    /**
     * Copies the text as a plain-text clip with a localised label, then confirms with a short
     * toast.
     */
    private fun copyTextToClipboard(
        context: Context,
        textToCopy: String,
    ) {
        // Gets the clipboard service from the activity itself, while the toast uses the context
        // that is passed in.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(getString(ResourceIds.clipboardLabel), textToCopy)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, getString(ResourceIds.copiedToClipboard), Toast.LENGTH_SHORT).show()
    }

    /**
     * The transition override must come after super, which starts the back navigation it animates.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(AttrIds.attrId3, AttrIds.attrId11)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ScaffoldKt2 {
                SetupView()
            }
        }
        // Logged on each onCreate, so an activity recreated after a configuration change logs the
        // view again.
        analyticsUtil.logEvent(AboutScreenViewed())
    }
}
