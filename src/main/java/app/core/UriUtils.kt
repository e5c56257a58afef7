/*
 * Builds a link URI by appending a query, formatted from a string resource, to a base URL. Spaces
 * in the link text and screen title become underscores.
 */
package app.core

import android.content.Context
import android.net.Uri
import app.resources.StringRes

/*
 * Set of UniversalResourceIdentifier utils used to format and encode necessary details
 */

private fun buildUrl(uriHost: String, context: Context, urlSlug: String, urlScreenId: String) =
    uriHost + context.getString(StringRes.link_query_format, urlSlug, urlScreenId)

object UriUtils {
// rawUrl is joined as-is to the formatted query. Only spaces are replaced, so "Buy card" becomes
// "Buy_card" and other characters pass through unchanged here.
fun buildLinkUri(context: Context,
                 rawUrl: String,
                 linkText: String,
                 screenTitle: String) =
    Uri.parse(buildUrl(rawUrl,
        context,
        linkText.replaceSpacesWithUnderscores(),
        screenTitle.replaceSpacesWithUnderscores()))
}

private fun String.replaceSpacesWithUnderscores() = replace(" ", "_")
