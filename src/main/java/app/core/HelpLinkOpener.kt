/*
 * Opens web pages for help and legal links. Each opener reads its URL from a string resource,
 * passes it with the link and screen titles through UriUtils.buildLinkUri, and hands the result to
 * startIfResolvable as a VIEW intent. startIfResolvable shows a chooser only when some activity
 * can handle the intent, so an unhandled link does nothing instead of throwing. openCardsScreen is
 * the one path that skips this check and starts an in-app activity directly.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.resources.StringRes
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity

object HelpLinkOpener {

    /**
     * The URL comes from StringRes.termsUrl, while the two titles are passed through exactly as
     * the caller gives them.
     */
    fun openTermsLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(StringRes.termsUrl)
        val uri = UriUtils.buildLinkUri(
            context = context,
            rawUrl = url,
            linkText = linkText,
            screenTitle = screenTitle,
        )
        startIfResolvable(Intent(Intent.ACTION_VIEW, uri), context)
    }

    /**
     * Same flow as the terms link, reading StringRes.privacyUrl instead.
     */
    fun openPrivacyLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(StringRes.privacyUrl)
        val uri = UriUtils.buildLinkUri(
            context = context,
            rawUrl = url,
            linkText = linkText,
            screenTitle = screenTitle,
        )
        startIfResolvable(Intent(Intent.ACTION_VIEW, uri), context)
    }

    /**
     * Same flow again, reading StringRes.cookiesUrl.
     */
    fun openCookiesLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(StringRes.cookiesUrl)
        val uri = UriUtils.buildLinkUri(
            context = context,
            rawUrl = url,
            linkText = linkText,
            screenTitle = screenTitle,
        )
        startIfResolvable(Intent(Intent.ACTION_VIEW, uri), context)
    }

    /**
     * Opens a URL the caller already holds; the title is both the link text and the screen title.
     */
    fun openLink(context: Context, title: String, url: String) {
        // Unlike the other openers, the URL is not read from resources, so whatever string the
        // caller passes goes straight to buildLinkUri.
        val uri = UriUtils.buildLinkUri(
            context = context,
            rawUrl = url,
            linkText = title,
            screenTitle = title,
        )
        startIfResolvable(Intent(Intent.ACTION_VIEW, uri), context)
    }

    fun openCardsScreen(activity: Activity) {
        run {
            // This is an explicit intent naming CardsActivity, started without the resolvability
            // check used for the web links.
            activity.startActivity(Intent(activity, CardsActivity::class.java))
        }
    }

    /**
     * From here on, the accessibility, FAQ, contact, support, about and account openers repeat the
     * terms-link shape. They differ only in the string resource they read.
     */
    fun openAccessibilityLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(StringRes.accessibilityUrl)
        val uri = UriUtils.buildLinkUri(
            context = context,
            rawUrl = url,
            linkText = linkText,
            screenTitle = screenTitle,
        )
        startIfResolvable(Intent(Intent.ACTION_VIEW, uri), context)
    }

    fun openFaqLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(StringRes.faqUrl)
        val uri = UriUtils.buildLinkUri(
            context = context,
            rawUrl = url,
            linkText = linkText,
            screenTitle = screenTitle,
        )
        startIfResolvable(Intent(Intent.ACTION_VIEW, uri), context)
    }

    fun openContactLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(StringRes.contactUrl)
        val uri = UriUtils.buildLinkUri(
            context = context,
            rawUrl = url,
            linkText = linkText,
            screenTitle = screenTitle,
        )
        startIfResolvable(Intent(Intent.ACTION_VIEW, uri), context)
    }

    fun openSupportLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(StringRes.supportUrl)
        val uri = UriUtils.buildLinkUri(
            context = context,
            rawUrl = url,
            linkText = linkText,
            screenTitle = screenTitle,
        )
        startIfResolvable(Intent(Intent.ACTION_VIEW, uri), context)
    }

    fun openAboutLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(StringRes.aboutUrl)
        val uri = UriUtils.buildLinkUri(
            context = context,
            rawUrl = url,
            linkText = linkText,
            screenTitle = screenTitle,
        )
        startIfResolvable(Intent(Intent.ACTION_VIEW, uri), context)
    }

    fun openAccountLink(context: Context, linkText: String, screenTitle: String) {
        val url = context.getString(StringRes.accountUrl)
        val uri = UriUtils.buildLinkUri(
            context = context,
            rawUrl = url,
            linkText = linkText,
            screenTitle = screenTitle,
        )
        startIfResolvable(Intent(Intent.ACTION_VIEW, uri), context)
    }


    /**
     * Lists the activities for the intent with no flags. If the list is empty, the method returns
     * silently. Otherwise a chooser titled from StringRes.chooserTitle wraps the intent, so the
     * user picks the app each time.
     */
    fun startIfResolvable(intent: Intent, context: Context) {
        if (context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
            val chooser =
                Intent.createChooser(intent, context.getString(StringRes.chooserTitle))
            context.startActivity(chooser)
        }
    }
}
