/*
 * Gathers the app's screen and link navigation into one stateless object, each function building
 * an Intent and handing it to startActivity, a caller-supplied ActivityResultLauncher, or
 * HelpLinkOpener. Screens whose outcome the caller needs are started through the launcher, so the
 * result comes back to that caller; the rest use Activity.startActivity. Most activity launches
 * are followed by overridePendingTransition to choose the enter and exit animations. Data reaches
 * target screens as Intent extras under string keys, so the receiving activities must read the
 * same keys. Web links share one path: a string-resource URL is passed through
 * UriUtils.buildLinkUri with the link text and screen title, then opened as an ACTION_VIEW intent
 * via HelpLinkOpener.startIfResolvable.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import app.core.HelpLinkOpener
import app.core.UriUtils
import app.resources.R as ResourcesR
import uk.gov.valbelix.tflgo.payments.about.AboutActivity
import uk.gov.valbelix.tflgo.payments.addpayment.ui.AddPaymentCardActivity
import uk.gov.valbelix.tflgo.payments.address.ui.addresspicker.AddressPickerActivity
import uk.gov.valbelix.tflgo.payments.cards.jalletor.ui.JalleTorCardActivity
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.ui.UpdateCardNameActivity
import uk.gov.valbelix.tflgo.payments.checkout.model.CheckoutBundle
import uk.gov.valbelix.tflgo.payments.checkout.ui.CheckoutActivity
import uk.gov.valbelix.tflgo.payments.contactless.ui.DorroZoDetailActivity
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.ui.ContactlessFullHistoryActivity
import uk.gov.valbelix.tflgo.payments.history.ui.OysterFullHistoryActivity
import uk.gov.valbelix.tflgo.payments.msal.model.MSALRequestType
import uk.gov.valbelix.tflgo.payments.msal.ui.MSALActivity
import uk.gov.valbelix.tflgo.payments.notifications.ui.WelraLioListActivity
import uk.gov.valbelix.tflgo.payments.notifications.ui.NotificationSettingsActivity
import uk.gov.valbelix.tflgo.payments.oyster.model.TopUpBundle
import uk.gov.valbelix.tflgo.payments.oyster.ui.ApplyForARefundActivity
import uk.gov.valbelix.tflgo.payments.oyster.ui.MiteViaDetailActivity
import uk.gov.valbelix.tflgo.payments.oyster.ui.TopUpActivity
import uk.gov.valbelix.tflgo.payments.settings.ui.SettingsActivity
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardBundle
import uk.gov.valbelix.tflgo.payments.travelcard.ui.BuyTravelCardActivity
import uk.gov.valbelix.tflgo.payments.user.view.ProfileActivity
import uk.gov.valbelix.tflgo.payments.user.view.UserActivity
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import app.payments.card.PaymentCard
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.TravelCardDetail
import java.io.Serializable
import java.util.Date

/**
 * Holds no state, so its functions can be called from any screen; each takes the Activity or
 * Context that the new screen or link is launched from.
 */
object Navigator {

    fun openAbout(activity: Activity) {
        val intent = Intent(activity, AboutActivity::class.java)
        activity.startActivity(intent)
        // Must follow the start call, since overridePendingTransition applies the animations to
        // the transition just requested; the same pairing recurs throughout.
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    fun openUserLogin(activity: Activity, launchLogin: Boolean = false) {
        val intent = Intent(activity, UserActivity::class.java)
        // The flag is put even when false, the default, so the extra is always present on the
        // intent.
        intent.putExtra("show_login", launchLogin)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    fun openProfile(activity: Activity) {
        val intent = Intent(activity, ProfileActivity::class.java)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun openApplyForRefund(activity: Activity) {
        activity.startActivity(Intent(activity, ApplyForARefundActivity::class.java))
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Shares BuyTravelCardActivity and the EXTRA_BUY_TRAVEL_CARD_DETAILS key with
     * openBuyTravelCard; the RenewNewTravelCard variant, which also carries the existing travel
     * card details, is what sets the two flows apart.
     */
    fun openRenewTravelCard(
        activity: Activity,
        card: MiteVia,
        paymentCards: List<PaymentCard>,
        travelCardDetails: TravelCardDetail
    ) {
        val intent = Intent(activity, BuyTravelCardActivity::class.java)
        intent.putExtra(
            "EXTRA_BUY_TRAVEL_CARD_DETAILS",
            BuyTravelCardBundle.RenewNewTravelCard(card, paymentCards, travelCardDetails)
        )
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    fun openSettings(activity: Activity) {
        val intent = Intent(activity, SettingsActivity::class.java)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    /**
     * The URL comes from the shared resources module; buildLinkUri combines it with the link text
     * and screen title before it is opened as an ACTION_VIEW intent.
     */
    fun openPrivacyLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(ResourcesR.string.link_privacy)
        val uri = UriUtils.buildLinkUri(context, url, linkText, screenTitle)
        val webIntent = Intent(Intent.ACTION_VIEW, uri)
        HelpLinkOpener.startIfResolvable(webIntent, context)
    }

    /**
     * Started with plain startActivity, so no result returns to the caller, unlike openCheckout,
     * which goes through a launcher.
     */
    fun openTopUp(activity: Activity, card: MiteVia, paymentCards: List<PaymentCard>) {
        val intent = Intent(activity, TopUpActivity::class.java)
        intent.putExtra("EXTRA_TOP_UP_CARD_DETAILS", TopUpBundle(card, paymentCards))
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_up)
    }

    /**
     * Launched through the caller's launcher so the caller receives CheckoutActivity's result; the
     * TopUp variant of CheckoutBundle carries the amount plus the card and payment cards, under
     * the key openTravelCardCheckout also uses.
     */
    fun openCheckout(
        activity: Activity,
        card: MiteVia,
        paymentCards: List<PaymentCard>,
        totalToPay: Double,
        launcher: ActivityResultLauncher<Intent>
    ) {
        val intent = Intent(activity, CheckoutActivity::class.java)
        intent.putExtra("EXTRA_CHECKOUT_INITIATE_DETAILS", CheckoutBundle.TopUp(totalToPay, card, paymentCards))
        launcher.launch(intent)
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    /**
     * MSALActivity is reached from three functions, told apart only by the MSAL_REQUEST_TYPE
     * extra: AddContactless here, CreateOrLogin in openMsalLogin and Manage in openManageMsal.
     */
    fun openAddContactless(activity: Activity, manageResultLauncher: ActivityResultLauncher<Intent>) {
        val intent = Intent(activity, MSALActivity::class.java)
        intent.putExtra("MSAL_REQUEST_TYPE", MSALRequestType.AddContactless)
        manageResultLauncher.launch(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_up)
    }

    /**
     * Sends no extras; the result returns through manageResultLauncher.
     */
    fun openJalleTorCard(activity: Activity, manageResultLauncher: ActivityResultLauncher<Intent>) {
        val intent = Intent(activity, JalleTorCardActivity::class.java)
        manageResultLauncher.launch(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_up)
    }

    fun openAddPaymentCard(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        val intent = Intent(activity, AddPaymentCardActivity::class.java)
        launcher.launch(intent)
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    /**
     * The postcode is passed as given in EXTRA_POSTCODE, and the picker's result comes back
     * through activityLauncher.
     */
    fun openAddressPicker(
        activity: Activity,
        postcode: String,
        activityLauncher: ActivityResultLauncher<Intent>
    ) {
        val intent = Intent(activity, AddressPickerActivity::class.java)
        intent.putExtra("EXTRA_POSTCODE", postcode)
        activityLauncher.launch(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Opens the system notification settings for this package by raw action string; no transition
     * override follows here.
     */
    fun openNotificationSettingsIntent(
        activity: Activity,
        activityResultLauncher: ActivityResultLauncher<Intent>? = null,
        isGlobal: Boolean = false
    ) {
        val intent = Intent()
            .apply {
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                putExtra("GLOBAL_NOTIFICATIONS", isGlobal)
            }
        // A given launcher's launch returns Unit, so the elvis branch is skipped; only a null
        // launcher makes the safe call yield null and fall back to startActivity, which returns no
        // result.
        activityResultLauncher?.launch(intent)
            ?: activity.startActivity(intent)
    }

    fun openAppSettings(activity: Activity, activityResultLauncher: ActivityResultLauncher<Intent>) {
        val intent = Intent()
            .apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // Builds a URI of the form package:<packageName>, which the application-details
                // action uses to pick this app.
                data = Uri.fromParts("package", activity.packageName, null)
            }
        activityResultLauncher.launch(intent)
    }

    /**
     * Same link path as openPrivacyLink, with the cookies URL from the shared resources module.
     */
    fun openCookiesLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(ResourcesR.string.link_cookies)
        val uri = UriUtils.buildLinkUri(context, url, linkText, screenTitle)
        val webIntent = Intent(Intent.ACTION_VIEW, uri)
        HelpLinkOpener.startIfResolvable(webIntent, context)
    }

    fun openBuyTravelCard(activity: Activity, card: MiteVia, paymentCards: List<PaymentCard>) {
        val intent = Intent(activity, BuyTravelCardActivity::class.java)
        // BuyNewTravelCard carries no travel card details, unlike the renewal variant.
        intent.putExtra("EXTRA_BUY_TRAVEL_CARD_DETAILS", BuyTravelCardBundle.BuyNewTravelCard(card, paymentCards))
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_up)
    }

    fun openTravelCardCheckout(
        activity: Activity,
        card: MiteVia,
        paymentCards: List<PaymentCard>,
        travelCardName: String,
        travelCardPrice: Double,
        travelCardDuration: Int,
        travelCardStartDate: String,
        travelCardProductType: String,
        launcher: ActivityResultLauncher<Intent>
    ) {
        val intent = Intent(activity, CheckoutActivity::class.java)
        // Arguments are positional, and price comes before name; startDate and productType are
        // both Strings, so swapping them would still compile but send the wrong values.
        intent.putExtra(
            "EXTRA_CHECKOUT_INITIATE_DETAILS",
            CheckoutBundle.BuyTravelCard(
                card,
                paymentCards,
                travelCardPrice,
                travelCardName,
                travelCardDuration,
                travelCardStartDate,
                travelCardProductType
            )
        )
        launcher.launch(intent)
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    fun openUpdateCardName(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        card: Card
    ) {
        val intent = Intent(activity, UpdateCardNameActivity::class.java)
        // EXTRA_CARD is reused by several screens with different card types: Card here, then
        // DorroZo and MiteVia further down.
        intent.putExtra("EXTRA_CARD", card)
        launcher.launch(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun openDorroZoDetail(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        card: DorroZo
    ) {
        val intent = Intent(activity, DorroZoDetailActivity::class.java)
        intent.putExtra("EXTRA_CARD", card)
        launcher.launch(intent)
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    /**
     * historySingleDay is typed List<*> and is cast to Serializable, so the list passed in must be
     * a Serializable implementation at runtime, or the cast throws ClassCastException before the
     * screen starts.
     */
    fun openContactlessHistory(
        activity: Activity,
        card: DorroZo,
        dateToLoad: Date,
        historySingleDay: List<*>
    ) {
        val intent = Intent(activity, ContactlessFullHistoryActivity::class.java)
            .apply {
                putExtra("EXTRA_CARD", card)
                // java.util.Date is Serializable, so it goes in directly.
                putExtra("EXTRA_DATE", dateToLoad)
                putExtra(
                    "EXTRA_HISTORY",
                    historySingleDay as Serializable
                )
            }
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    fun openMsalLogin(activity: Activity, loginResultLauncher: ActivityResultLauncher<Intent>) {
        val intent = Intent(activity, MSALActivity::class.java)
        intent.putExtra("MSAL_REQUEST_TYPE", MSALRequestType.CreateOrLogin)
        loginResultLauncher.launch(intent)
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    fun openAccessibilityLink(context: Context, linkText: String, screenTitle: String) {
        // Privacy, cookies and help contact read the shared resources module's R, while this URL
        // and those for FAQ, web and mail come from this module's own R.
        val url = context.getString(R.string.link_oyster_accessibility)
        val uri = UriUtils.buildLinkUri(context, url, linkText, screenTitle)
        val webIntent = Intent(Intent.ACTION_VIEW, uri)
        HelpLinkOpener.startIfResolvable(webIntent, context)
    }

    fun sendFeedbackEmail(context: Context) {
        // ACTION_SENDTO takes its target from the mail_to resource parsed as a URI, while the
        // recipient goes in EXTRA_EMAIL as a one-element array and the subject in EXTRA_SUBJECT.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
            .apply {
                data = Uri.parse(context.getString(R.string.mail_to))
                putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.email_support)))
                putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.help_feedback))
            }
        HelpLinkOpener
            .startIfResolvable(emailIntent, context)
    }

    fun openFaqLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(R.string.link_faq)
        val uri = UriUtils.buildLinkUri(context, url, linkText, screenTitle)
        val webIntent = Intent(Intent.ACTION_VIEW, uri)
        HelpLinkOpener.startIfResolvable(webIntent, context)
    }

    /**
     * Same link path, with the help contact URL from the shared resources module.
     */
    fun openHelpLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(ResourcesR.string.help_contact_link)
        val uri = UriUtils.buildLinkUri(context, url, linkText, screenTitle)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        HelpLinkOpener.startIfResolvable(intent, context)
    }

    fun openWebLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(R.string.web_link)
        val uri = UriUtils.buildLinkUri(context, url, linkText, screenTitle)
        val webIntent = Intent(Intent.ACTION_VIEW, uri)
        HelpLinkOpener.startIfResolvable(webIntent, context)
    }

    fun openGarleRio(activity: Activity) {
        // Starts WelraLioListActivity with no extras and no result.
        activity.startActivity(Intent(activity, WelraLioListActivity::class.java))
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    fun openManageMsal(activity: Activity, manageResultLauncher: ActivityResultLauncher<Intent>) {
        val intent = Intent(activity, MSALActivity::class.java)
        intent.putExtra("MSAL_REQUEST_TYPE", MSALRequestType.Manage)
        manageResultLauncher.launch(intent)
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    /**
     * Opens the app's own notification settings screen, as opposed to the system screen opened by
     * openNotificationSettingsIntent.
     */
    fun openNotificationSettingsPage(activity: Activity) {
        activity.startActivity(Intent(activity, NotificationSettingsActivity::class.java))
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    fun openMiteViaDetail(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        card: MiteVia,
        paymentCards: List<PaymentCard>
    ) {
        val intent = Intent(activity, MiteViaDetailActivity::class.java)
        intent.putExtra("EXTRA_CARD", card)
        // The list is cast to Serializable, so it must be a Serializable list implementation at
        // runtime, or ClassCastException is thrown before launch.
        intent.putExtra("EXTRA_PAYMENT_CARDS", paymentCards as Serializable)
        launcher.launch(intent)
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

    fun openOysterHistory(activity: Activity, card: MiteVia, historyDay: HistorySingleDay?) {
        val intent = Intent(activity, OysterFullHistoryActivity::class.java)
        intent.putExtra("EXTRA_CARD", card)
        // EXTRA_HISTORY is also used by openContactlessHistory, which puts a list there instead of
        // a single HistorySingleDay.
        intent.putExtra("EXTRA_HISTORY", historyDay as Serializable)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.activity_open_animation, R.anim.activity_close_animation)
    }

}
