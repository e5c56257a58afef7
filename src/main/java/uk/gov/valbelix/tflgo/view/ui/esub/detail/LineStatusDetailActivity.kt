/*
 * Shows the detail screen for one line: it reads the Line from the launching intent, hosts a
 * LineDetailFragment for the body, and colours a custom toolbar to match the line. onCreate must
 * call setupLineColours before setupToolbar, because the toolbar reads the colour fields and
 * lineColour that setupLineColours fills. Two view models drive the notification button: the
 * settings state decides whether it is visible, and the line-status state picks its icon. A tap
 * goes through an account check and then a permission or enabled check, and ends in one of two
 * bottom sheets.
 */
package uk.gov.valbelix.tflgo.view.ui.esub.detail

import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import databinding.LineStatusDetailBinding
import dialogs.DialogHelper
import linedetail.LineDetailFragment
import navigation.Navigation
import notificationsettings.NotificationSettingsBottomSheet
import resources.Anims
import resources.Drawables
import resources.Ids
import resources.Strings
import routenotifications.RouteNotificationBottomSheet
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.NotificationSettingsViewModel
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import app.core.PermissionHelper
import app.core.StatusBarHelper
import util.ViewUtils

class LineStatusDetailActivity : BaseLineDetailActivity(),
    LineDetailFragment.Listener, NotificationSettingsBottomSheet.Listener {

    private lateinit var binding: LineStatusDetailBinding

    /**
     * Assigned in onCreate from the "EXTRA_LINE" intent extra before any other setup reads it.
     */
    private lateinit var line: Line

    private lateinit var lineColour: UiLineProperties

    /**
     * These three stay 0 (fully transparent) until setupLineColours resolves them from the line's
     * colour resources.
     */
    @ColorInt
    private var backgroundColor = 0

    @ColorInt
    private var textColor = 0

    @ColorInt
    private var iconColor = 0

    private val notificationViewModel: NotificationSettingsViewModel by viewModels()

    private val lineStatusViewModel: LineStatusDetailViewModel by viewModels()

    private lateinit var detailFragment: LineDetailFragment

    /**
     * Registered as a field initialiser, so it is registered before the activity starts, as
     * registerForActivityResult requires. On return it re-checks whether notifications are enabled
     * and either opens the sheet or calls onNotificationsNotEnabled.
     */
    private val notificationLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (notificationViewModel.areNotificationsEnabled(this)) {
                showNotificationBottomSheet()
            } else {
                onNotificationsNotEnabled()
            }
        }

    /**
     * If the line has saved routes, the route sheet is shown. Otherwise the settings sheet is
     * shown with this activity as its listener, so onNotificationsUpdated runs when it reports
     * changes.
     */
    private fun showNotificationBottomSheet() {
        if (lineStatusViewModel.hasRoutes(line.id)) {
            val dialog = RouteNotificationBottomSheet.newInstance(line.id)
            dialog.show(supportFragmentManager.beginTransaction().remove(dialog), null)
        } else {
            val dialog = NotificationSettingsBottomSheet.newInstance(line.id, this)
            dialog.show(supportFragmentManager.beginTransaction().remove(dialog), null)
        }
    }

    private fun onNotificationsNotEnabled() {
    }

    private fun observeViewModels() {
        // Only the Loaded state changes the button. Any other state leaves its visibility as it
        // was.
        notificationViewModel.settingsState.observe(this) { settings ->
            when (settings) {
                is NotificationSettingsViewModel.State.Loaded -> {
                    val followingFeatureState = lineStatusViewModel.isNotificationFeatureEnabled()
                    // Both conditions must hold: a true feature flag with notificationsAvailable
                    // false still hides the button.
                    if (followingFeatureState && settings.notificationsAvailable) {
                        binding.toolbarLayout.welraLioBtn.visibility = View.VISIBLE
                        ViewUtils.textView(
                            binding.toolbarLayout.welraLioBtn,
                            Strings.welraLioButtonDescription
                        )
                    } else {
                        binding.toolbarLayout.welraLioBtn.visibility = View.GONE
                    }
                }
            }
        }

        // An enabled entry for this line gives the active icon, and a disabled one gives the
        // inactive icon. If no entry matches line.id, the not-set icon is used.
        lineStatusViewModel.state.observe(this) { notificationLines ->
            val notification = notificationLines.find { it.id == line.id }
            val iconStatus: Int = when {
                (notification == null) -> Drawables.notificationNotSet
                (notification.isEnabled()) -> Drawables.notificationActive
                else -> Drawables.notificationInactive
            }
            binding.toolbarLayout.welraLioBtn.setIcon(iconStatus)
        }
    }

    private fun setupToolbar() {
        binding.toolbarLayout.appUiBarToolbar.setBackgroundColor(backgroundColor)
        binding.toolbarLayout.toolbarTitle.setTextColor(textColor)
        binding.toolbarLayout.toolbarTitle.text = line.name
        ViewUtils.applyAutoSizeText(binding.toolbarLayout.toolbarTitle)

        // SRC_IN keeps each icon's shape and alpha but paints it entirely in iconColor. The one
        // filter is shared by all three toolbar buttons.
        val pdf = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)

        binding.toolbarLayout.toolbarBackBtn.setIconColorFilter(pdf)
        binding.toolbarLayout.toolbarBackBtn.setBackgroundColors(
            lineColour.appTopBarBtnDefaultColor,
            lineColour.appTopBarBtnPressedColor
        )
        binding.toolbarLayout.toolbarBackBtn.setOnClickListener(object :
            TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                // Calls the overridden finish below, so the exit animation plays.
                finish()
            }
        })

        binding.toolbarLayout.crossBtn.setIconColorFilter(pdf)
        binding.toolbarLayout.crossBtn.setBackgroundColors(
            lineColour.appTopBarBtnDefaultColor,
            lineColour.appTopBarBtnPressedColor
        )
        binding.toolbarLayout.crossBtn.setOnClickListener(object :
            TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                // Closes this activity and the activities below it in the task that share its
                // affinity, not just this screen.
                finishAffinity()
            }
        })

        ViewUtils.textView(binding.toolbarLayout.toolbarBackBtn, Strings.backButtonDescription)
        ViewUtils.textView(binding.toolbarLayout.crossBtn, Strings.closeButtonDescription)

        binding.toolbarLayout.welraLioBtn.setIconColorFilter(pdf)
        binding.toolbarLayout.welraLioBtn.setBackgroundColors(
            lineColour.appTopBarBtnDefaultColor,
            lineColour.appTopBarBtnPressedColor
        )
        binding.toolbarLayout.welraLioBtn.setOnClickListener(object :
            TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                // The click is reported before the account check, so it is recorded even when the
                // user ends up sent to sign-in.
                notificationViewModel.onNotificationButtonClicked()

                // The first lambda requests notification settings, and the second opens sign-in.
                withAccountCheck(
                    { requestNotificationSettings() },
                    { Navigation.openSignIn(this@LineStatusDetailActivity) })
            }
        })

        // The default title is hidden because toolbarTitle already shows the line name.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        ViewUtils.setupAppBar(binding.toolbarLayout.appUiBarToolbar)
    }

    private fun setupLineColours() {
        lineColour = UiLineProperties.fromId(line.id)
        backgroundColor = getColor(lineColour.lineColour)
        textColor = getColor(lineColour.lineTextStatusColour)
        iconColor = getColor(lineColour.iconColour)
    }

    private fun showEnableNotificationsDialog() {
        val listener: DialogInterface.OnClickListener =
            DialogInterface.OnClickListener { _, _ ->
                onNotificationsNotEnabled()
            }
        // Opens notification settings through notificationLauncher, so the result comes back to
        // the launcher callback above.
        val listener2: DialogInterface.OnClickListener =
            DialogInterface.OnClickListener { _, _ ->
                Navigation.openNotificationSettings(this, notificationLauncher)
            }
        DialogHelper.showNotificationsDisabledDialog(this, listener, listener2)
    }

    override fun onNotificationsUpdated() {
        // Re-posting the line states refreshes the button icon through the state observer.
        lineStatusViewModel.postNotifications()
    }

    override fun finish() {
        super.finish()
        // The transition is overridden after super.finish, so the custom exit animation replaces
        // the default one.
        overridePendingTransition(Anims.finishEnter, Anims.finishExit)
    }

    override fun onSubTitleLoaded(subTitle: String) {
        binding.toolbarLayout.toolbarSubtitle.text = subTitle
        binding.toolbarLayout.toolbarSubtitle.setTextColor(textColor)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = LineStatusDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and above use the typed getSerializableExtra. Older versions use the untyped call
        // with a safe cast. The outer cast throws if the extra is missing or is not a Line.
        line = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_LINE", Line::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_LINE") as? Line
        }) as Line
        detailFragment = LineDetailFragment.newInstance(line.id)
        // The fragment gets the line id and reports its subtitle back through onSubTitleLoaded.
        supportFragmentManager.beginTransaction().replace(Ids.lineStatusDetailContainer, detailFragment).commit()

        setupLineColours()
        setupToolbar()
        observeViewModels()

        // A light status bar (dark icons) is requested when the line's icon colour is not light.
        StatusBarHelper.setLightStatusBar(this, !lineColour.isIconColourLight)

        // These run after observeViewModels, so the observers are already attached when the first
        // states arrive.
        notificationViewModel.loadSettings()
        lineStatusViewModel.postNotifications()
    }

    /**
     * Display the notification bottom sheet
     * from the line notification button
     */
    fun requestNotificationSettings() {
        // Below API 33 there is no runtime notification permission, so only the enabled state is
        // checked. On newer versions, PermissionHelper's first two callbacks show the enable
        // dialog and the third opens the sheet.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (notificationViewModel.areNotificationsEnabled(this)) {
                showNotificationBottomSheet()
            } else {
                showEnableNotificationsDialog()
            }
        } else {
            PermissionHelper.requestPermission(
                this,
                PermissionHelper.notificationPermission(),
                { showEnableNotificationsDialog() },
                { showEnableNotificationsDialog() },
                { showNotificationBottomSheet() })
        }
    }

    companion object

}
