/*
 * Builds explicit Intents for the app's own screens and implicit Intents for web pages, email
 * composers and system settings, fills them with string-keyed extras, and starts them. Most screen
 * launchers follow one sequence: build the Intent, put extras, launch through an
 * ActivityResultLauncher when one is passed or call startActivity, then call
 * overridePendingTransition with one of the two AnimRes animation pairs. Launchers that animate a
 * shared element instead pass a scene-transition options bundle and never call
 * overridePendingTransition. Web and email intents go to HelpLinkOpener.startIfResolvable rather
 * than straight to startActivity. The object keeps no state, and each call builds a fresh Intent
 * whose extra keys are the only link to the screen that reads them.
 */
package bottomsheet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import app.core.HelpLinkOpener
import app.core.UriUtils
import app.res.AnimRes
import app.res.ResIdsFour
import app.search.PlaceSearchItem
import uk.gov.valbelix.tflgo.search.SearchItemType
import app.search.StopPointItem
import app.torrelin.JalteVioData
import app.journey.CoordinateFormatter
import app.transit.PlaceNames
import app.transit.RouteLabels
import com.google.android.gms.maps.model.LatLng
import journey.planning.JourneyPlannerOptions
import journey.planning.JourneyPoint
import java.io.Serializable
import java.util.Date
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopActivity
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopDisruptionsActivity
import uk.gov.valbelix.tflgo.view.ui.cycling.CyclingMapActivity
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerActivity
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerMapActivity
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.DisruptionsState
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.CaldeFenActivity
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.RouteDisruptionsActivity
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusForESubActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import uk.gov.valbelix.tflgo.view.ui.nearby.SyraRioActivity
import uk.gov.valbelix.tflgo.view.ui.nearby.NearbyStreetMapActivity
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopsMapActivity
import uk.gov.valbelix.tflgo.view.ui.platformaccess.PlatformAccessActivity
import uk.gov.valbelix.tflgo.view.ui.platformarrivals.InfrequentDeparturesActivity
import uk.gov.valbelix.tflgo.view.ui.platformarrivals.PlatformArrivalsActivity
import uk.gov.valbelix.tflgo.view.ui.caldefen.bus.BusCaldeFenActivity
import uk.gov.valbelix.tflgo.view.ui.caldefen.frequent.FrequentServiceCaldeFenActivity
import uk.gov.valbelix.tflgo.view.ui.caldefen.infrequent.InfrequentServiceCaldeFenActivity
import uk.gov.valbelix.tflgo.view.ui.search.SearchActivity
import uk.gov.valbelix.tflgo.view.ui.stopview.JalteVioActivity
import uk.gov.valbelix.tflgo.view.ui.stopview.map.StopStreetMapActivity
import uk.gov.valbelix.tflgo.view.ui.timemachine.TimeMachineActivity

// Stateless helpers that start app screens and external intents.
// Methods with a resultLauncher launch through it when one is given,
// otherwise they start the activity directly.
object ActivityNavigator {

    // Launches the platform arrivals screen.
    fun startPlatformArrivals(
        activity: Activity,
        stopPoint: StopPoint,
        line: StopPointLine,
        platform: Platform,
        jaltevio: JalteVioData?,
        stepfreeenabled: Boolean,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    ) {
        // The stop point goes in twice: once whole under EXTRA_STOP_POINT_DATA and once as its
        // name under a separate key. jaltevio may be null and is put as is.
        val platformarrivalsintent = Intent(activity, PlatformArrivalsActivity::class.java)
        platformarrivalsintent.putExtra("EXTRA_STOP_POINT_LINE", line)
        platformarrivalsintent.putExtra("EXTRA_PLATFORM", platform)
        platformarrivalsintent.putExtra("EXTRA_STOP_POINT_DATA", stopPoint)
        platformarrivalsintent.putExtra("EXTRA_STOP_POINT_NAME", stopPoint.name)
        platformarrivalsintent.putExtra("EXTRA_DISRUPTION_DATA", jaltevio)
        platformarrivalsintent.putExtra("EXTRA_STEP_FREE_ENABLED", stepfreeenabled)
        // Passing a launcher routes the screen's result back to the caller's registered callback.
        // A plain startActivity delivers no result.
        if (resultLauncher != null) {
            resultLauncher.launch(platformarrivalsintent)
        } else {
            activity.startActivity(platformarrivalsintent)
        }
        // This runs on both launch paths, straight after the start call, so the same enter/exit
        // pair applies however the screen was opened.
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }

    // Launches the infrequent departures screen for a stop/line combination.
    fun startInfrequentDepartures(
        activity: Activity,
        stopPoint: StopPoint,
        stopPointLine: StopPointLine,
        stepfreeenabled: Boolean,
        resultLauncher: ActivityResultLauncher<Intent>?
    ) {
        // This follows the platform-arrivals pattern, but the stop goes under EXTRA_STOP_POINT
        // rather than EXTRA_STOP_POINT_DATA. resultLauncher has no default here, so callers must
        // pass null explicitly to get a plain start.
        val infrequentintent = Intent(activity, InfrequentDeparturesActivity::class.java)
        infrequentintent.putExtra("EXTRA_STOP_POINT", stopPoint)
        infrequentintent.putExtra("EXTRA_STOP_POINT_LINE", stopPointLine)
        infrequentintent.putExtra("EXTRA_STEP_FREE_ENABLED", stepfreeenabled)
        if (resultLauncher != null) {
            resultLauncher.launch(infrequentintent)
        } else {
            activity.startActivity(infrequentintent)
        }
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }

    // Opens JalteVioActivity with the given disruptions and title.
    fun startStopDisruptions(
        activity: Activity,
        disruptions: List<*>?,
        title: String,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    ) {
        val stopdisruptionsintent = Intent(activity, JalteVioActivity::class.java)
        // The list is stored as a Serializable extra, so its runtime class and its elements must
        // be serializable for the Intent to be delivered.
        stopdisruptionsintent.putExtra(
            "EXTRA_DISRUPTION_STATE",
            disruptions as Serializable
        )
        stopdisruptionsintent.putExtra("EXTRA_DISRUPTION_TITLE", title)
        if (resultLauncher != null) {
            resultLauncher.launch(stopdisruptionsintent)
        } else {
            activity.startActivity(stopdisruptionsintent)
        }
        // This screen uses the alternate animation pair, the same pair the journey-planner
        // launchers use, instead of the standard pair.
        activity.overridePendingTransition(AnimRes.enterAlternateAnimation, AnimRes.exitAlternateAnimation)
    }

    // Opens the full-screen street map at the given stop location with a
    // shared-element transition.
    fun startStopStreetMap(
        activity: Activity,
        stopLatLng: LatLng,
        sharedElement: View,
        stationName: String,
        isStopClosed: Boolean = false,
        stopName: String = "",
        transportModes: List<TransportMode>? = emptyList()
    ) {
        val stopstreetmapintent = Intent(activity, StopStreetMapActivity::class.java)
        // The position is split into two Double extras, latitude and longitude, rather than
        // passing the LatLng object.
        stopstreetmapintent.putExtra("EXTRA_STOP_LAT", stopLatLng.latitude)
        stopstreetmapintent.putExtra("EXTRA_STOP_LNG", stopLatLng.longitude)
        stopstreetmapintent.putExtra("EXTRA_STATION_NAME", stationName)
        stopstreetmapintent.putExtra("EXTRA_STOP_CLOSED", isStopClosed)
        stopstreetmapintent.putExtra("EXTRA_STOP_NAME", stopName)
        // transportModes defaults to an empty list. Like the disruptions list, it must be
        // serializable at runtime to survive the cast and delivery.
        stopstreetmapintent.putExtra(
            "EXTRA_TRANSPORT_MODE",
            transportModes as Serializable
        )
        // With REORDER_TO_FRONT, an existing StopStreetMapActivity in the task is brought forward
        // instead of stacking a second copy.
        stopstreetmapintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // The name "map_transition" pairs sharedElement with the view in the target screen that
        // carries the same transition name. This options bundle takes the place of
        // overridePendingTransition.
        val mapoptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, sharedElement, "map_transition"
        )
        activity.startActivity(stopstreetmapintent, mapoptions.toBundle())
    }

    // Launches the full-screen route diagram for a bus arrival.
    fun startBusCaldeFen(
        activity: Activity,
        route: String,
        arrival: BusStopArrival,
        stopName: String,
        offlineTimestamp: Date?,
        isRouteDisruption: Boolean
    ) {
        // offlineTimestamp may be null. The receiving screen gets whatever Date was passed, or
        // null.
        val routediagramintent = Intent(activity, BusCaldeFenActivity::class.java)
        routediagramintent.putExtra("EXTRA_SELECTED_BUS_ROUTE", route)
        routediagramintent.putExtra("EXTRA_SELECTED_BUS_ARRIVAL", arrival)
        routediagramintent.putExtra("EXTRA_STOP_NAME", stopName)
        routediagramintent.putExtra("EXTRA_OFFLINE_TIMESTAMP", offlineTimestamp)
        routediagramintent.putExtra("EXTRA_ROUTE_DISRUPTION", isRouteDisruption)
        // There is no result-launcher variant here, so this screen always starts plainly and
        // returns nothing to the caller.
        activity.startActivity(routediagramintent)
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }

    // Opens BusStopDisruptionsActivity with the route journeys and bus stop.
    fun startBusStopDisruptions(
        activity: Activity,
        journeys: ArrayList<String>,
        nearbyBusStop: NearbyBusStop
    ) {
        // journeys is typed as ArrayList because putStringArrayListExtra needs one. The receiver
        // can then read it back as a string ArrayList.
        val busstopintent = Intent(activity, BusStopDisruptionsActivity::class.java)
        busstopintent.putExtra("EXTRA_NEARBY_BUS_STOP", nearbyBusStop)
        busstopintent.putStringArrayListExtra("EXTRA_ROUTE_JOURNEY", journeys)
        activity.startActivity(busstopintent)
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }

    /**
     * Opens the bus stop screen for a nearby stop. When selectedRoute is null the route extra is
     * simply absent, not stored as null.
     */
    fun startBusStop(
        activity: Activity,
        nearbyBusStop: NearbyBusStop,
        selectedRoute: String? = null
    ) {
        val busstopintent = Intent(activity, BusStopActivity::class.java)
        busstopintent.putExtra("EXTRA_NEARBY_BUS_STOP", nearbyBusStop)
        if (selectedRoute != null) {
            // Preselects the given bus route
            busstopintent.putExtra("EXTRA_SELECTED_BUS_ROUTE", selectedRoute)
        }
        activity.startActivity(busstopintent)
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }

    /**
     * Opens SyraRioActivity with view as the "card_transition" shared element; no extras
     * are passed.
     */
    fun startSyraRio(activity: Activity, view: View) {
        val intent = Intent(activity, SyraRioActivity::class.java)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, view, "card_transition"
        )
        activity.startActivity(intent, options.toBundle())
    }

    /**
     * Opens the bus stops map with the "card_transition" shared element. The options are built
     * before the extra is added, which is harmless because the options bundle does not carry the
     * Intent.
     */
    fun startBusStopsMap(activity: Activity, view: View, location: Location?) {
        val intent = Intent(activity, BusStopsMapActivity::class.java)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, view, "card_transition"
        )
        // location may be null. In that case the extra is stored as null rather than omitted.
        intent.putExtra("EXTRA_LOCATION_TO_FOCUS", location)
        activity.startActivity(intent, options.toBundle())
    }

    // Opens the nearby street map for the given bus stops with a map transition.
    fun startNearbyStreetMap(
        activity: Activity,
        busStops: List<*>,
        location: Location?,
        sharedElement: View
    ) {
        val intent = Intent(activity, NearbyStreetMapActivity::class.java)
        // Same serializable requirement as the other list extras: a non-serializable runtime list
        // or element cannot be carried.
        intent.putExtra("EXTRA_BUS_STOPS", busStops as Serializable)
        intent.putExtra("EXTRA_LAST_LOCATION", location)
        // If this map screen is already in the task, it is brought forward instead of creating a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, sharedElement, "map_transition"
        )
        activity.startActivity(intent, options.toBundle())
    }

    // Navigates to CardsActivity with a card-shape transition.
    fun startCardsActivity(
        mapActivity: Activity,
        sharedElement: View,
        cardsResultLauncher: ActivityResultLauncher<Intent>
    ) {
        // The parameter is named mapActivity, but any Activity works. The launcher overload takes
        // ActivityOptionsCompat directly, so no toBundle call is needed, and the result returns
        // through cardsResultLauncher.
        val intent = Intent(mapActivity, CardsActivity::class.java)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            mapActivity, sharedElement, "card_transition"
        )
        cardsResultLauncher.launch(intent, options)
    }

    // Opens the website link.
    fun openWebsiteLink(context: Context) {
        // The URL comes from a string resource. Uri.parse does not validate it, so what opens
        // depends on the resource value.
        val websiteIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(context.getString(ResIdsFour.websiteUrl))
        )
        // This is handed to HelpLinkOpener.startIfResolvable instead of being started directly.
        HelpLinkOpener.startIfResolvable(websiteIntent, context)
    }

    // Navigates to the search activity with a card-shape transition.
    fun startSearch(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>,
        sharedElement: View
    ) {
        val intent = Intent(activity, SearchActivity::class.java)
        // setFlags replaces any existing flags, which on a freshly built Intent has the same
        // effect as addFlags.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, sharedElement, "card_transition"
        )
        // The transition options go with the launch, so the card animation and the returned result
        // share this single call.
        resultLauncher.launch(intent, options)
    }

    // Opens the cycling map with the journey and place names.
    fun startCyclingMap(
        context: Context,
        journey: UiJourneyResult,
        placeNames: PlaceNames,
        currentLocation: RouteLabels?
    ) {
        // This takes a Context rather than an Activity, so no pending-transition override is
        // applied. currentLocation may be null and is put as is.
        val intent = Intent(context, CyclingMapActivity::class.java)
        intent.putExtra("EXTRA_JOURNEY", journey)
        intent.putExtra("EXTRA_PLACE_NAMES", placeNames)
        intent.putExtra("EXTRA_CURRENT_LOCATION", currentLocation)
        // An existing cycling map screen is reordered to the front rather than duplicated.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }

    // Launches the time machine activity.
    fun startTimeMachine(activity: Activity) {
        // Carries no extras; the screen opens in whatever default state it builds itself.
        val timemachineintent = Intent(activity, TimeMachineActivity::class.java)
        activity.startActivity(timemachineintent)
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }

    // Opens RouteDisruptionsActivity with the route and disruption data.
    fun startRouteDisruptions(
        activity: Activity,
        route: UiJourneyResult,
        disruptionViewState: DisruptionsState.Data
    ) {
        val routedisruptionsintent = Intent(activity, RouteDisruptionsActivity::class.java)
        // The same key names appear elsewhere with different value types, for example
        // EXTRA_ROUTE_JOURNEY as a string list for the bus stop disruptions screen. Keys are
        // therefore only meaningful per target activity.
        routedisruptionsintent.putExtra("EXTRA_ROUTE_JOURNEY", route)
        routedisruptionsintent.putExtra("EXTRA_DISRUPTION_STATE", disruptionViewState)
        activity.startActivity(routedisruptionsintent)
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }

    // Opens the OS app settings page for this package.
    fun openAppSettings(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    ) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The URI has the form "package:" followed by this app's package name, so the details page
        // shown is this app's own.
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        // Unlike the screen launchers, neither branch overrides the pending transition.
        if (resultLauncher != null) {
            resultLauncher.launch(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    // Opens a URL with a view intent.
    fun openUrl(context: Context, url: String) {
        // Uri.parse accepts any string without throwing. The resulting view intent goes through
        // the same opener as the other links.
        val urlintent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        HelpLinkOpener.startIfResolvable(urlintent, context)
    }

    // Opens the device location settings page.
    fun openLocationSettings(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    ) {
        // This is an implicit intent by action only; the system picks the location settings
        // screen.
        val locationsettingsintent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        if (resultLauncher != null) {
            // The caller hears back when the user returns from the settings page.
            resultLauncher.launch(locationsettingsintent)
            // The early return skips the NEW_TASK flag, so a settings page launched for a result
            // stays in the caller's task.
            return
        }
        // Without a launcher, the settings page opens in its own task.
        locationsettingsintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(locationsettingsintent)
    }

    // Opens the device's own settings screen.
    fun openSystemSettings(activity: Activity) {
        // This always opens in a new task and never reports back, since it has no launcher option.
        val settingsintent = Intent(Settings.ACTION_SETTINGS)
        settingsintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(settingsintent)
    }

    // Opens the help link built from the link text and screen title.
    fun openHelpWebPage(context: Context, linkText: String, screenTitle: String) {
        // Each of the six help, contact, info, fares, payment and discounts openers has this
        // shape. It reads a base URL resource, passes it with linkText and screenTitle to
        // UriUtils.buildLinkUri, and opens the result as ACTION_VIEW. Only the resource differs
        // between them.
        val helpLink = context.getString(ResIdsFour.helpLinkUrl)
        val helpLinkUri = UriUtils.buildLinkUri(context, helpLink, linkText, screenTitle)
        val intent = Intent(Intent.ACTION_VIEW, helpLinkUri)
        HelpLinkOpener.startIfResolvable(intent, context)
    }

    // Opens the contact link built from the link text and screen title.
    fun openContactWebPage(context: Context, linkText: String, screenTitle: String) {
        // The contact variant differs from the help variant only in its base resource,
        // contactLinkUrl.
        val contactLink = context.getString(ResIdsFour.contactLinkUrl)
        val webPageUri = UriUtils.buildLinkUri(context, contactLink, linkText, screenTitle)
        val intent = Intent(Intent.ACTION_VIEW, webPageUri)
        HelpLinkOpener.startIfResolvable(intent, context)
    }

    // Opens the info link built from the link text and screen title.
    fun openInfoWebPage(context: Context, linkText: String, screenTitle: String) {
        // This one is built from infoLinkUrl. Apart from the resource, the steps match the help
        // and contact openers.
        val termsLink = context.getString(ResIdsFour.infoLinkUrl)
        val termsLinkUri = UriUtils.buildLinkUri(context, termsLink, linkText, screenTitle)
        val intent = Intent(Intent.ACTION_VIEW, termsLinkUri)
        HelpLinkOpener.startIfResolvable(intent, context)
    }

    // Opens the fares page built from the link text and screen title.
    fun openFaresPage(context: Context, linkText: String, screenTitle: String) {
        // This one is built from faresLinkUrl, with the same linkText and screenTitle decoration
        // as the other web-page openers.
        val faresLink = context.getString(ResIdsFour.faresLinkUrl)
        val faresLinkUri = UriUtils.buildLinkUri(context, faresLink, linkText, screenTitle)
        val intent = Intent(Intent.ACTION_VIEW, faresLinkUri)
        HelpLinkOpener.startIfResolvable(intent, context)
    }

    // Opens the ways-to-pay page built from the link text and screen title.
    fun openPaymentPage(context: Context, linkText: String, screenTitle: String) {
        // This one is built from faresPaymentLinkUrl; the rest matches the other openers.
        val paymentLink = context.getString(ResIdsFour.faresPaymentLinkUrl)
        val paymentLinkUri = UriUtils.buildLinkUri(context, paymentLink, linkText, screenTitle)
        val intent = Intent(Intent.ACTION_VIEW, paymentLinkUri)
        HelpLinkOpener.startIfResolvable(intent, context)
    }

    // Opens the discounts page built from the link text and screen title.
    fun openDiscountsPage(context: Context, linkText: String, screenTitle: String) {
        // This one is built from faresDiscountsLinkUrl; the rest matches the other openers.
        val discountsLink = context.getString(ResIdsFour.faresDiscountsLinkUrl)
        val discountsLinkUri = UriUtils.buildLinkUri(context, discountsLink, linkText, screenTitle)
        val intent = Intent(Intent.ACTION_VIEW, discountsLinkUri)
        HelpLinkOpener.startIfResolvable(intent, context)
    }

    // Opens the fare finder web page.
    fun openFareFinder(context: Context) {
        // Like openWebsiteLink, this opens a raw resource URL with no linkText or screenTitle
        // added.
        val fareFinderIntent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(ResIdsFour.fareFinderUrl)))
        HelpLinkOpener.startIfResolvable(fareFinderIntent, context)
    }

    // Composes a feedback email.
    fun sendFeedbackEmail(context: Context) {
        // ACTION_SENDTO with data from the email scheme resource limits the choice to apps that
        // handle that scheme.
        val feedbackIntent = Intent(Intent.ACTION_SENDTO)
        feedbackIntent.data = Uri.parse(context.getString(ResIdsFour.emailSchemeUri))
        // EXTRA_EMAIL expects an array of addresses, which is why a single address is wrapped with
        // arrayOf.
        feedbackIntent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(context.getString(ResIdsFour.contactEmailAddress))
        )
        feedbackIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            context.getString(ResIdsFour.feedbackEmailSubject)
        )
        HelpLinkOpener.startIfResolvable(feedbackIntent, context)
    }

    // Composes a support-request email.
    fun sendSupportEmail(context: Context) {
        // This matches sendFeedbackEmail step for step; only the subject resource,
        // supportEmailSubject, differs.
        val helpIntent = Intent(Intent.ACTION_SENDTO)
        helpIntent.data = Uri.parse(context.getString(ResIdsFour.emailSchemeUri))
        helpIntent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(context.getString(ResIdsFour.contactEmailAddress))
        )
        helpIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            context.getString(ResIdsFour.supportEmailSubject)
        )
        HelpLinkOpener.startIfResolvable(helpIntent, context)
    }

    // ------------------------------------------------------------------
    // Service-event navigation
    // ------------------------------------------------------------------

    // Launches the platform-access activity for a given stop/line/platform.
    fun startPlatformAccess(
        activity: Activity,
        stopPointName: String,
        line: StopPointLine,
        platform: Platform,
        resultLauncher: ActivityResultLauncher<Intent>?
    ) {
        // Only the stop's name is sent here, not the StopPoint object the arrivals launcher also
        // passes.
        val intent = Intent(activity, PlatformAccessActivity::class.java)
        intent.putExtra("EXTRA_STOP_POINT_LINE", line)
        intent.putExtra("EXTRA_PLATFORM", platform)
        intent.putExtra("EXTRA_STOP_POINT_NAME", stopPointName)
        if (resultLauncher != null) {
            resultLauncher.launch(intent)
        } else {
            activity.startActivity(intent)
        }
        // The standard animation pair follows either launch path, as in the other result-capable
        // launchers.
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }

    // Opens the full-screen route diagram for a frequent or infrequent service.
    fun startServiceCaldeFen(
        activity: Activity,
        platform: Platform,
        line: StopPointLine?,
        arrival: Arrival,
        stopName: String,
        destination: String,
        isFrequent: Boolean,
        obdeVioEnabled: Boolean,
        offlineTimestamp: Date?
    ) {
        // isFrequent picks the target class, and both classes receive the identical extras below.
        // For example, isFrequent = false opens InfrequentServiceCaldeFenActivity.
        val activityClass: Class<*> = if (isFrequent) {
            FrequentServiceCaldeFenActivity::class.java
        } else {
            InfrequentServiceCaldeFenActivity::class.java
        }
        val intent = Intent(activity, activityClass)
        intent.putExtra("EXTRA_SERVICE_PLATFORM", platform)
        // line is nullable and is put as is.
        intent.putExtra("EXTRA_SERVICE_LINE", line)
        intent.putExtra("EXTRA_SERVICE_DESTINATION", destination)
        intent.putExtra("EXTRA_SERVICE_ARRIVAL", arrival)
        intent.putExtra("EXTRA_SERVICE_STOP_NAME", stopName)
        // obdeVioEnabled travels under the EXTRA_STEP_FREE_ENABLED key, the key the other
        // launchers use for their step-free flag.
        intent.putExtra("EXTRA_STEP_FREE_ENABLED", obdeVioEnabled)
        intent.putExtra("EXTRA_OFFLINE_TIMESTAMP", offlineTimestamp)
        activity.startActivity(intent)
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }

    // ------------------------------------------------------------------
    // Journey planner navigation
    // ------------------------------------------------------------------

    // Launches JourneyPlannerActivity pre-populated with a stop destination.
    // The destination counts as rail when all of its modes are national rail.
    fun startJourneyPlannerFromStop(
        activity: Activity,
        stopPoint: StopPoint,
        resultLauncher: ActivityResultLauncher<Intent>?
    ) {
        val intent = Intent(activity, JourneyPlannerActivity::class.java)
        intent.putExtra("EXTRA_DESTINATION_NAME", stopPoint.name)
        // The ICS code is converted to a String, so the receiver reads text whatever type icsCode
        // has.
        intent.putExtra("EXTRA_DESTINATION_CODE", stopPoint.icsCode.toString())
        // all{} returns true for an empty list. Examples: [NATIONAL_RAIL] gives true,
        // [NATIONAL_RAIL, BUS] gives false, and a stop with no modes at all gives true.
        val isRailOnly = stopPoint.transportModes.all { it == TransportMode.NATIONAL_RAIL }
        intent.putExtra("EXTRA_DESTINATION_RAIL", isRailOnly)
        if (resultLauncher != null) {
            resultLauncher.launch(intent)
        } else {
            activity.startActivity(intent)
        }
        activity.overridePendingTransition(
            AnimRes.enterAlternateAnimation,
            AnimRes.exitAlternateAnimation
        )
    }

    // Launches JourneyPlannerActivity pre-populated with a stop-point search destination.
    // journeyPoint (nullable) adds the selected-search extras when present.
    fun startJourneyPlannerFromPlace(
        activity: Activity,
        journeyPoint: JourneyPoint?,
        search: StopPointItem,
        resultLauncher: ActivityResultLauncher<Intent>?
    ) {
        val intent = Intent(activity, JourneyPlannerActivity::class.java)
        // When journeyPoint is null, none of the four SELECTED_SEARCH extras are added, so only
        // the destination is prefilled.
        journeyPoint?.let {
            intent.putExtra("SELECTED_SEARCH_TYPE", it.type)
            intent.putExtra("SELECTED_SEARCH", it.id)
            intent.putExtra("SELECTED_SEARCH_COMMON_NAME", it.name)
            intent.putExtra("SELECTED_SEARCH_SUBTITLE", it.subtitle)
        }
        intent.putExtra("EXTRA_DESTINATION_NAME", search.primaryText)
        // Unlike the stop variant, the ICS code is put as is, without toString.
        intent.putExtra("EXTRA_DESTINATION_CODE", search.icsCode)
        intent.putExtra("EXTRA_DESTINATION_SUBTITLE", search.secondaryText)
        // Here the rail flag comes from the search item's type rather than from a list of
        // transport modes.
        intent.putExtra(
            "EXTRA_DESTINATION_RAIL",
            search.type == SearchItemType.RAIL_STOP_POINT
        )
        if (resultLauncher != null) {
            resultLauncher.launch(intent)
        } else {
            activity.startActivity(intent)
        }
        activity.overridePendingTransition(
            AnimRes.enterAlternateAnimation,
            AnimRes.exitAlternateAnimation
        )
    }

    // Launches JourneyPlannerActivity pre-populated with a geo-point destination.
    fun startJourneyPlannerFromSearch(
        activity: Activity,
        journeyPoint: JourneyPoint?,
        search: PlaceSearchItem,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    ) {
        val intent = Intent(activity, JourneyPlannerActivity::class.java)
        journeyPoint?.let {
            intent.putExtra("SELECTED_SEARCH_TYPE", it.type)
            intent.putExtra("SELECTED_SEARCH", it.id)
            intent.putExtra("SELECTED_SEARCH_COMMON_NAME", it.name)
            intent.putExtra("SELECTED_SEARCH_SUBTITLE", it.subtitle)
        }
        intent.putExtra("EXTRA_DESTINATION_NAME", search.primaryText)
        // The !! throws if the item has no coordinates, so callers must only pass place items that
        // carry coordinates.
        val coordinates = search.coordinates!!
        // The destination code is the formatted coordinate string in place of an ICS code, and no
        // EXTRA_DESTINATION_RAIL flag is set.
        intent.putExtra(
            "EXTRA_DESTINATION_CODE",
            CoordinateFormatter.formatCoordinates(coordinates)
        )
        intent.putExtra("EXTRA_DESTINATION_SUBTITLE", search.secondaryText)
        if (resultLauncher != null) {
            resultLauncher.launch(intent)
        } else {
            activity.startActivity(intent)
        }
        activity.overridePendingTransition(
            AnimRes.enterAlternateAnimation,
            AnimRes.exitAlternateAnimation
        )
    }

    // Launches CaldeFenActivity for a journey result.
    fun startCaldeFen(
        activity: Activity,
        journeyResult: UiJourneyResult,
        optionsViewState: JourneyPlannerOptions,
        resultLauncher: ActivityResultLauncher<Intent>?
    ) {
        // Only start and destination are taken from the options; the rest of JourneyPlannerOptions
        // is not forwarded.
        val intent = Intent(activity, CaldeFenActivity::class.java)
        intent.putExtra("EXTRA_JOURNEY", journeyResult)
        intent.putExtra("EXTRA_START", optionsViewState.start)
        intent.putExtra("EXTRA_DESTINATION", optionsViewState.destination)
        if (resultLauncher != null) {
            resultLauncher.launch(intent)
        } else {
            activity.startActivity(intent)
        }
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }

    // Opens the journey planner map for a journey leg and the optional next leg.
    fun startJourneyPlannerMap(
        context: Context,
        leg: UiJourneyLegResult,
        nextLeg: UiJourneyLegResult?,
        isFromCurrentLocation: Boolean,
        isToCurrentLocation: Boolean
    ) {
        // nextLeg may be null and is put as is. Because this takes a Context, no pending
        // transition is overridden.
        val intent = Intent(context, JourneyPlannerMapActivity::class.java)
        intent.putExtra("EXTRA_JOURNEY_LEG", leg)
        intent.putExtra("EXTRA_NEXT_JOURNEY_LEG", nextLeg)
        intent.putExtra("EXTRA_IS_FROM_CURRENT_LOCATION", isFromCurrentLocation)
        intent.putExtra("EXTRA_IS_TO_CURRENT_LOCATION", isToCurrentLocation)
        // An existing journey planner map is brought forward rather than duplicated.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }

    // ------------------------------------------------------------------
    // Line-status navigation
    // ------------------------------------------------------------------

    // Opens LineStatusForESubActivity for a specific line with detail status enabled.
    fun openLineStatus(activity: Activity, line: Line) {
        val intent = Intent(activity, LineStatusForESubActivity::class.java)
        // These keys use a different naming style from the EXTRA_ constants elsewhere, and the
        // receiver must read them exactly as written. ExtraGotoDetail is always true here.
        intent.putExtra("ExtraLineId", line.id)
        intent.putExtra("ExtraGotoDetail", true)
        activity.startActivity(intent)
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }

    // Opens LineStatusForESubActivity with a card-shape shared-element transition.
    fun openLineStatusWithTransition(activity: Activity, view: View) {
        // No line id is sent, so unlike the detail variant this opens without a preselected line.
        val intent = Intent(activity, LineStatusForESubActivity::class.java)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, view, "card_transition"
        )
        activity.startActivity(intent, options.toBundle())
    }

    // ------------------------------------------------------------------
    // Home card navigation (map screen)
    // ------------------------------------------------------------------

    // Opens search; the chosen stop or line comes back to the map through its search launcher.
    fun openSearch(activity: MapActivity) {
        // This needs a MapActivity because it launches through that activity's searchLauncher,
        // which receives the result. Unlike startSearch, there is no shared element, so a
        // pending-transition override is used instead.
        val intent = Intent(activity, SearchActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        activity.searchLauncher.launch(intent)
        activity.overridePendingTransition(AnimRes.enterAlternateAnimation, AnimRes.exitAlternateAnimation)
    }

    // Opens the line status list with no line preselected.
    fun openLineStatus(activity: Activity) {
        // This is an overload of openLineStatus with no line id or detail flag extras.
        val intent = Intent(activity, LineStatusForESubActivity::class.java)
        activity.startActivity(intent)
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }

    // Opens an empty journey planner.
    fun openJourneyPlanner(activity: Activity) {
        // No destination extras are added, so the planner starts empty. It uses the alternate
        // animation pair like the other planner launchers.
        val intent = Intent(activity, JourneyPlannerActivity::class.java)
        activity.startActivity(intent)
        activity.overridePendingTransition(
            AnimRes.enterAlternateAnimation,
            AnimRes.exitAlternateAnimation
        )
    }

    // Opens the payment cards list.
    fun openPayments(activity: Activity) {
        // This is a plain start, so no result comes back, unlike startCardsActivity, which
        // launches through a result launcher.
        val intent = Intent(activity, CardsActivity::class.java)
        activity.startActivity(intent)
        activity.overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation)
    }
}
