package uk.gov.valbelix.tflgo.view.ui.search

import app.analytics.event.AnalyticsUtil
import app.ui.BaseActivity

/**
 * Base of the search screen: hands the analytics tracker to the screen and to the promoted-place
 * fragments it hosts.
 */
abstract class BaseSearchActivity : BaseActivity() {

    fun analytics(): AnalyticsUtil = analyticsUtil

    fun analyticsTracker(): AnalyticsUtil = analyticsUtil

    fun getAnalyticsTracker(): AnalyticsUtil = analyticsUtil
}
