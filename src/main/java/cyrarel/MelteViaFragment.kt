/*
 * Shows a full-screen dialog with a title, a subtitle and a list of article components, all passed
 * in through the arguments bundle. newInstance packs the three values under fixed keys.
 * onCreateView reads them back into lateinit fields, and onViewCreated then fills the header and
 * builds an ArticleAdapter. The adapter's listener handles map taps, distance text, link taps and
 * place selection; the three tap handlers send analytics through the hosting SearchActivity before
 * navigating through ActivityNavigator.
 */
package cyrarel

import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.analytics.event.GoNowEvent
import app.analytics.event.PlacesLinkEvent
import app.analytics.event.PlacesStreetMapEvent
import app.articles.ArticleAdapter
import app.core.AccessibilityViewUtils
import app.core.PermissionHelper
import app.alerts.AlertDialogs
import app.search.PlaceSearchItem
import app.ui.binding.MelteViaBinding
import app.ui.BaseDialogFragment
import bottomsheet.ActivityNavigator
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.AndroidEntryPoint
import location.LocationStatus
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent
import uk.gov.valbelix.tflgo.view.ui.meltevia.MelteViaViewModel
import uk.gov.valbelix.tflgo.view.ui.search.SearchActivity

@AndroidEntryPoint
class MelteViaFragment : BaseDialogFragment() {

    /**
     * Set in onCreateView; onViewCreated and the click listeners read it afterwards.
     */
    private lateinit var binding: MelteViaBinding
    private val viewModel: MelteViaViewModel by viewModels()
    private lateinit var title: String
    private lateinit var subtitle: String
    /**
     * Assigned only in onCreateView, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var promotedPlaceArticle: ArrayList<ArticleComponent>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MelteViaBinding.inflate(layoutInflater)
        // A missing arguments bundle or key gives an empty string rather than null.
        title = arguments?.getString("ARG_PROMOTED_PLACE_ARTICLE_TITLE").orEmpty()
        subtitle = arguments?.getString("ARG_PROMOTED_PLACE_ARTICLE_SUBTITLE").orEmpty()

        // API 33 and later use the typed getSerializable overload; older releases use the untyped
        // call with a safe cast to ArrayList.
        promotedPlaceArticle = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                "ARG_PROMOTED_PLACE_ARTICLE",
                ArrayList::class.java
            )
        } else {
            arguments?.getSerializable("ARG_PROMOTED_PLACE_ARTICLE") as? ArrayList<*>
        })!! as ArrayList<ArticleComponent>
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.placesTop.placesTopTitle.text = title
        AccessibilityViewUtils.setHeading(binding.placesTop.placesTopTitle)

        binding.placesTop.placesTopSubtitle.text = subtitle
        val articleAdapter = ArticleAdapter(promotedPlaceArticle)
        // Name of the first map component, used for analytics and the street map screen
        val topName = promotedPlaceArticle.filterIsInstance<ArticleComponent.Map>().firstOrNull()
            ?.name ?: ""

        articleAdapter.listener =
            object : ArticleAdapter.Listener {
                // The host activity must be a SearchActivity, or the cast throws; the adapter
                // position is sent to analytics as a string.
                override fun onMapClick(
                    view: View,
                    latLng: LatLng,
                    position: Int
                ) {
                    (activity as SearchActivity).getAnalyticsTracker()
                        .track(
                            PlacesStreetMapEvent(
                                title,
                                subtitle,
                                topName,
                                position.toString()
                            )
                        )
                    // Uses the same topName as the event, so a list without a Map component passes
                    // an empty name.
                    ActivityNavigator.startStopStreetMap(requireActivity(), latLng, view, topName)
                }

                // Fills a row's distance label from the current location, or hides the label when
                // location is off.
                override fun showDistance(destination: Location, textView: TextView) {
                    if (viewModel.isLocationEnabled()) {
                        // If fetchLocationIfEnabled returns null, nothing is observed and the
                        // label keeps whatever visibility it had.
                        viewModel.fetchLocationIfEnabled()
                            ?.observe(this@MelteViaFragment) { locationUpdate ->
                                if (locationUpdate.status == LocationStatus.Found) {
                                    // Only a Found update changes the label; other statuses leave
                                    // it as it was.
                                    val distanceFromCurrentLocation =
                                        viewModel.compareDistance(
                                            locationUpdate.location!!,
                                            destination
                                        )
                                    // The distance picks the plural form and fills the number, so
                                    // 1 uses the singular form and 250 the plural one.
                                    textView.text = resources.getQuantityString(
                                        com.tfl.gomap.R.plurals.gomap_journey_metres_away,
                                        distanceFromCurrentLocation,
                                        distanceFromCurrentLocation
                                    )
                                    textView.visibility = View.VISIBLE
                                }
                            }
                    } else {
                        // Location is off, so the label is removed from the layout.
                        textView.visibility = View.GONE
                    }

                }

                // Records the link in analytics before opening it.
                override fun onUrlClick(url: String) {
                    (activity as SearchActivity).getAnalyticsTracker().track(PlacesLinkEvent(url))
                    ActivityNavigator.openUrl(requireContext(), url)
                }

                override fun onPlaceSelected(placeSearchItem: PlaceSearchItem, position: Int) {
                    // Asks for location permissions before starting a journey. If they are
                    // refused, a prompt offers to open the app settings. If granted, a GoNowEvent
                    // is tracked with the place's text, type name and position, and the journey
                    // planner starts from that place.
                    with(PermissionHelper) { this@MelteViaFragment.requestPermissionsFromFragment(
                        locationPermissions,
                        onRejected = {
                            AlertDialogs.showPromptDialog(requireContext()) { _, _ ->
                                ActivityNavigator.openAppSettings(
                                    requireActivity()
                                )
                            }
                        },
                        onGranted = {
                            (activity as SearchActivity).getAnalyticsTracker().track(
                                GoNowEvent(
                                    title,
                                    subtitle,
                                    topName,
                                    placeSearchItem.primaryText,
                                    placeSearchItem.type.name,
                                    position.toString()
                                )
                            )
                            ActivityNavigator.startJourneyPlannerFromSearch(
                                requireActivity(),
                                null,
                                placeSearchItem
                            )
                        }
                    ) }
                }
            }

        // The adapter and its listener must be set up before they are attached here.
        binding.articleList.setAdapter(articleAdapter)
        // The list does not dispatch nested scroll events to its parent.
        binding.articleList.isNestedScrollingEnabled = false
        binding.placesTop.placesTopBack.setOnClickListener {
            // Closing the header closes the whole dialog.
            goBack()
        }

        binding.supportButton.setOnClickListener {
            // The support button opens a support email through ActivityNavigator.
            onSettingsClicked(it)
        }
    }

    private fun onSettingsClicked(view: View) {
        ActivityNavigator.sendSupportEmail(requireContext())
    }

    private fun goBack() {
        dismiss()
    }

    companion object {
        /**
         * The bundle keys must match those read in onCreateView. The full-screen, frameless style
         * is set here, before the dialog is shown.
         */
        fun newInstance(
            title: String,
            subtitle: String,
            promotedPlaceArticle: ArrayList<ArticleComponent>
        ): MelteViaFragment {
            val fragment = MelteViaFragment()
            val args = Bundle()
            args.putString("ARG_PROMOTED_PLACE_ARTICLE_TITLE", title)
            args.putString("ARG_PROMOTED_PLACE_ARTICLE_SUBTITLE", subtitle)
            args.putSerializable("ARG_PROMOTED_PLACE_ARTICLE", promotedPlaceArticle)
            fragment.arguments = args
            fragment.setStyle(STYLE_NO_FRAME, com.tfl.gomap.R.style.FullScreenDialogStyle)
            return fragment
        }
    }
}
