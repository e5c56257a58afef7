/*
 * A screen that edits three journey preferences: accessibility, travel modes and route type. They
 * arrive as serializable Intent extras, are shown in switches, radio groups and a summary line,
 * and go back to the caller on back under the same extra keys with RESULT_OK. Modes are edited in
 * a separate screen opened through activityLauncher, whose result replaces modePreference and
 * refreshes the summary. The first time the step-free switch is turned on, an announcement dialog
 * explains it, and the preference is only applied from the dialog's positive button.
 */
package uk.gov.valbelix.tflgo.view.ui.jp

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import analytics.AnnouncementPageEvent
import analytics.TravelByClickedEvent
import announcements.R as AnnouncementsR
import base.R
import databinding.ActivityJourneyPlannerOptionsBinding
import javax.inject.Inject
import shared.AnnouncementDialogFragment
import app.navigation.Navigator
import usecase.PaymentFeatureStatusUseCase
import util.ViewUtils
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference
import uk.gov.valbelix.tflgo.entities.journeys.RoutePreference
import uk.gov.valbelix.tflgo.model.AnnouncementProperties
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.map.AnnouncementViewModel

class JourneyPlannerOptionsActivity : LineDetailFragment() {

    /**
     * Holds the current step-free choice. It is read by setupObdeVioText, rewritten by both
     * accessibility listeners and returned from onBackPressed, so it must be set in onCreate
     * before any of those run.
     */
    private lateinit var accessibility: AccessibilityPreference
    lateinit var binding: ActivityJourneyPlannerOptionsBinding
    private lateinit var modePreference: ModePreference
    private lateinit var routePreference: RoutePreference
    private val viewModel: AnnouncementViewModel by viewModels()

    @Inject
    lateinit var paymentFeatureStatusUseCase: PaymentFeatureStatusUseCase

    /**
     * Receives the result of the travel-by screen opened from llTravelBy. Only RESULT_OK replaces
     * modePreference, so backing out any other way keeps the previous modes.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            // From API 33 the typed getSerializableExtra overload is used. Older versions use the
            // untyped call with a safe cast, which yields null on a type mismatch. A missing
            // Intent also gives null.
            val modeOptions: ModePreference? = if (data != null) {
                if (Build.VERSION.SDK_INT >= 33) {
                    data.getSerializableExtra("EXTRA_MODE_OPTIONS", ModePreference::class.java)
                } else {
                    data.getSerializableExtra("EXTRA_MODE_OPTIONS") as? ModePreference
                }
            } else {
                null
            }

            modePreference = modeOptions as ModePreference
            // Refreshes only the summary text, because the other two preferences are not touched
            // by the travel-by screen.
            setupTravelByText()
        }
    }

    /**
     * Every exit, including the one from onBackPressed, goes through here, so the custom finish
     * animation is always applied after finishing.
     */
    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition((R.anim.finish_enter), R.anim.finish_exit)
    }

    /**
     * Packs all three current preferences under the same keys onCreate reads them from. The caller
     * can then feed them straight back in the next time it opens this screen.
     */
    override fun onBackPressed() {
        val data = Intent()
        data.putExtra("EXTRA_ACCESSIBILITY_OPTIONS", accessibility)
        data.putExtra("EXTRA_MODE_OPTIONS", modePreference)
        data.putExtra("EXTRA_ROUTE_OPTIONS", routePreference)
        setResult(RESULT_OK, data)
        super.onBackPressed()
    }

    override fun onCreate(compareVersions: Bundle?) {
        super.onCreate(compareVersions)
        binding = ActivityJourneyPlannerOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewUtils.setHeading(binding.optionsTitle)
        binding.optionsTitle.text = getString((R.string.journey_options_title))
        binding.toolbar.appBar.setBackgroundColor(getColor(R.color.options_toolbar_background))
        binding.toolbar.toolbarBackBtn.setColors(R.color.back_button_icon, R.color.back_button_background)
        ViewUtils.hide(binding.toolbar.crossBtn)
        ViewUtils.setContentDescriptionRes(binding.toolbar.toolbarBackBtn, R.string.back_button)

        binding.toolbar.toolbarBackBtn.setOnClickListener(object : TFLTopAppBarButtonView.ClickListener {
            override fun onClicked() {
                onBackPressed()
            }
        })
        // All three extras are required. The non-null casts mean the caller must supply each one
        // with the right type under its key.
        accessibility = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("EXTRA_ACCESSIBILITY_OPTIONS", AccessibilityPreference::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_ACCESSIBILITY_OPTIONS") as? AccessibilityPreference
        }) as AccessibilityPreference
        modePreference = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("EXTRA_MODE_OPTIONS", ModePreference::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_MODE_OPTIONS") as? ModePreference
        }) as ModePreference
        routePreference = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("EXTRA_ROUTE_OPTIONS", RoutePreference::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_ROUTE_OPTIONS") as? RoutePreference
        }) as RoutePreference
        // The view setup runs before setupListeners so that the initial check() and isChecked
        // calls fire no listeners. Otherwise a saved step-free preference would go through the
        // switch listener and could open the announcement dialog on launch.
        setupRouteText()
        setupTravelByText()
        setupObdeVioText()
        setupListeners()

    }

    private fun setupListeners() {
        ViewUtils.setSwitchAccessibility(binding.switchObdeVio, getString(R.string.step_free_switch_description))

        binding.switchObdeVio.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked || viewModel.hasSeenObdeVioAnnouncement()) {
                accessibility = if (isChecked) {
                    if (binding.rgAccessibilityPrefs.checkedRadioButtonId == R.id.rb_step_free_to_vehicle) {
                        AccessibilityPreference.STEP_FREE_TO_VEHICLE
                    } else {
                        AccessibilityPreference.STEP_FREE_TO_PLATFORM
                    }
                } else {
                    AccessibilityPreference.NO_REQUIREMENTS
                }

                setupObdeVioText()
            } else {
                // First time step-free is switched on: explain it before applying it
                val icons = listOf(
                    if (paymentFeatureStatusUseCase.isEnabled()) {
                        AnnouncementsR.drawable.step_free_announcement_payments
                    } else {
                        AnnouncementsR.drawable.step_free_announcement_intro
                    },
                    AnnouncementsR.drawable.step_free_announcement_page_2,
                    AnnouncementsR.drawable.step_free_announcement_page_3,
                    AnnouncementsR.drawable.step_free_announcement_page_4
                )
                val headerRes =
                    listOf(
                        getString(AnnouncementsR.string.step_free_header_1),
                        getString(AnnouncementsR.string.step_free_header_2),
                        getString(AnnouncementsR.string.step_free_header_3),
                        getString(AnnouncementsR.string.step_free_header_4)
                    )
                val messageRes =
                    listOf(
                        getString(AnnouncementsR.string.step_free_message_1),
                        getString(AnnouncementsR.string.step_free_message_2),
                        getString(AnnouncementsR.string.step_free_message_3),
                        getString(AnnouncementsR.string.step_free_message_4)
                    )
                // The positive callback picks platform or vehicle from the radio group, just like
                // the direct path. It then records the announcement as seen, so later switch-ons
                // skip the dialog, and logs the acceptance with the page name at index pos. The
                // negative callback only logs the decline. Both index step_free_announcement_pages
                // by pos, so that array needs an entry for every page the dialog can be on.
                val announcementFragment = AnnouncementDialogFragment.newInstance(
                    AnnouncementProperties(
                        icons,
                        headerRes,
                        messageRes,
                        4,
                        false,
                        getString(AnnouncementsR.string.step_free_announcement_label),
                        getString(AnnouncementsR.string.step_free_announcement_positive_button),
                        { pos ->
                            this.accessibility =
                                if (binding.rgAccessibilityPrefs.checkedRadioButtonId == R.id.rb_step_free_to_vehicle) {
                                    AccessibilityPreference.STEP_FREE_TO_VEHICLE
                                } else {
                                    AccessibilityPreference.STEP_FREE_TO_PLATFORM
                                }
                            viewModel.setObdeVioAnnouncementSeen()
                            setupObdeVioText()
                            logEvent(
                                AnnouncementPageEvent(
                                    getString(R.string.step_free_announcement_accepted_event),
                                    resources.getStringArray(R.array.step_free_announcement_pages)[pos]
                                )
                            )
                        },
                        getString(AnnouncementsR.string.step_free_announcement_negative_button),
                        "",
                        { pos ->
                            logEvent(
                                AnnouncementPageEvent(
                                    getString(R.string.step_free_announcement_declined_event),
                                    resources.getStringArray(R.array.step_free_announcement_pages)[pos]
                                )
                            )
                        },
                        { },
                        { },
                        { pos -> onAnnouncementPageSelected(pos) }
                    )
                )

                announcementFragment.show(supportFragmentManager.beginTransaction().remove(announcementFragment), null)
                // The preference stays off while the dialog is open. setupObdeVioText then
                // unchecks the switch, so it only ends up on once the positive button applies it.
                this.accessibility = AccessibilityPreference.NO_REQUIREMENTS
                setupObdeVioText()
            }
        }

        // Any id other than the platform button maps to vehicle. This also fires when
        // setupObdeVioText calls check(), writing back the same value.
        binding.rgAccessibilityPrefs.setOnCheckedChangeListener { _, checkedId ->
            accessibility = if (checkedId == R.id.rb_step_free_to_platform) {
                AccessibilityPreference.STEP_FREE_TO_PLATFORM
            } else {
                AccessibilityPreference.STEP_FREE_TO_VEHICLE
            }
        }

        // Tapping the travel-by row logs a click event, then opens the mode editor with the
        // current modes. The editor's reply comes back through activityLauncher.
        ViewUtils.setClickActionLabel(binding.llTravelBy, getString(R.string.travel_by_description))

        binding.llTravelBy.setOnClickListener {
            getAnalyticsTracker().track(TravelByClickedEvent())
            Navigator.openTravelByOptions(this, activityLauncher, modePreference)
        }

        // Any unmatched id falls back to LEAST_TIME, including the -1 a radio group reports when
        // nothing is checked.
        binding.rgRoutePrefs.setOnCheckedChangeListener { _, i ->
            routePreference = when (i) {
                R.id.rb_least_time -> RoutePreference.LEAST_TIME
                R.id.rb_least_interchange -> RoutePreference.LEAST_INTERCHANGE
                R.id.rb_least_walking -> RoutePreference.LEAST_WALKING
                else -> RoutePreference.LEAST_TIME
            }
        }
    }

    /**
     * The when covers every RoutePreference value, so each route choice has a matching radio
     * button. The check() call here runs before the route listener exists, so routePreference is
     * not rewritten.
     */
    private fun setupRouteText() {
        when (routePreference) {
            RoutePreference.LEAST_TIME -> binding.rgRoutePrefs.check(R.id.rb_least_time)
            RoutePreference.LEAST_INTERCHANGE -> binding.rgRoutePrefs.check(R.id.rb_least_interchange)
            RoutePreference.LEAST_WALKING -> binding.rgRoutePrefs.check(R.id.rb_least_walking)
        }
    }

    /**
     * Syncs the switch and radio group to accessibility. Assigning isChecked only notifies the
     * switch listener when the state actually changes. After the first-time dialog path, setting
     * it to false therefore re-enters the listener once with isChecked false. That call sets
     * NO_REQUIREMENTS again and calls back here, where nothing changes any more.
     */
    private fun setupObdeVioText() {
        when (accessibility) {
            AccessibilityPreference.NO_REQUIREMENTS -> {
                binding.switchObdeVio.isChecked = false
                ViewUtils.hide(binding.accessibilityObdeVioDescription)
                ViewUtils.hide(binding.rgAccessibilityPrefs)
            }

            AccessibilityPreference.STEP_FREE_TO_PLATFORM -> {
                binding.switchObdeVio.isChecked = true
                ViewUtils.show(binding.accessibilityObdeVioDescription)
                ViewUtils.show(binding.rgAccessibilityPrefs)
                binding.rgAccessibilityPrefs.check(R.id.rb_step_free_to_platform)
            }

            AccessibilityPreference.STEP_FREE_TO_VEHICLE -> {
                binding.switchObdeVio.isChecked = true
                ViewUtils.show(binding.accessibilityObdeVioDescription)
                ViewUtils.show(binding.rgAccessibilityPrefs)
                binding.rgAccessibilityPrefs.check(R.id.rb_step_free_to_vehicle)
            }
        }
    }

    private fun setupTravelByText() {
        // The checks run in order, so the two named mode sets win before the size-based cases are
        // tried.
        binding.tvTravelBy.text = when {
            modePreference == ModePreference.allUserSelectableModes() -> {
                getString((R.string.all_modes))
            }
            modePreference == ModePreference.walkingAndCyclingOnly() -> {
                getString((R.string.walking_and_cycling_only))
            }
            // Exactly three modes shows the name of the first one that is neither walking nor
            // cycling. For example, walking, cycling and one other mode shows that other mode's
            // prettyName. If no such mode is found, the text is empty.
            modePreference.modes.size == 3 -> {
                modePreference.modes
                    .find { it != ModePreference.Mode.WALKING && it != ModePreference.Mode.CYCLE }
                    ?.prettyName
                    ?: ""
            }
            else -> {
                // The count leaves out two modes. For example, five selected modes gives a count
                // of three in the format string.
                getString((R.string.modes_count_format), modePreference.modes.size - 2)
            }
        }
    }

    companion object {
        const val MAX_ITEMS = 8
    }
}
