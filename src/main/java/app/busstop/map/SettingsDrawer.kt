/*
 * Binds the settings drawer's views in attach, then sets up accessibility roles, click handlers
 * and when the drawer can be swiped. Every view field is lateinit and is only set by attach, so
 * attach must run before any other public method. setListener must also be called before the
 * settings entry or the share-data switch is tapped. Some taps log an analytics event, then either
 * open a help page with the settings title or hand off to the Listener. The host sets the
 * share-data switch with setShareDataChecked and reads it back with isShareDataEnabled.
 */
package app.busstop.map

import app.analytics.event.AnalyticsUtil
import analytics.AppSettingsTappedEvent
import analytics.EmailUsClickEvent
import analytics.PrivacyNoticeClickEvent
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import bottomsheet.ActivityNavigator
import bottomsheet.LifecycleViewSlice
import com.google.android.material.appbar.AppBarLayout
import app.core.AccessibilityViewUtils
import app.core.HelpLinkOpener
import app.res.ColorRes
import app.res.ResourceIds
import res.StringRes
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView

/**
 * Renders a settings Drawer
 */
class SettingsDrawer(private val analyticsUtil: AnalyticsUtil) :
  LifecycleViewSlice() {
  /**
   * Lateinit with no default, so a tap on the settings entry or the share-data switch before
   * setListener throws UninitializedPropertyAccessException.
   */
  private lateinit var listener: Listener
  private lateinit var containerDrawer: DrawerLayout
  private lateinit var appBarLayout: AppBarLayout

  private lateinit var shareDataSwitch: SwitchCompat

  private lateinit var settingsLabel: TextView
  private lateinit var usageDataLabel: TextView

  private lateinit var generalLabel: TextView
  private lateinit var usingTflGoLabel: TextView
  private lateinit var feedbackLabel: TextView
  private lateinit var launchScreenLabel: TextView

  private lateinit var launchScreenLink: TextView

  private lateinit var settingsBtn: TextView
  private lateinit var viewGuideBtn: TextView
  private lateinit var emailUsBtn: TextView

  private lateinit var privacyNoticeCL: ConstraintLayout
  private lateinit var accessibilityStatementCL: ConstraintLayout
  private lateinit var termsConditionsNoticeCL: ConstraintLayout
  private lateinit var buildFlavorAndVersionNoTv: TextView

  private lateinit var backBtn: TFLTopAppBarButtonView
  private lateinit var crossBtn: TFLTopAppBarButtonView

  /**
   * Taken from the attached view and used for the scrim colour, every string lookup and every link
   * or email launch.
   */
  private lateinit var context: Context

  /**
   * Calls super first, then looks up every view. This must happen before setVersionNumber and
   * initViews, because both of them read those fields.
   */
  override fun attach(lifeCycle: Lifecycle, view: View) {
    super.attach(lifeCycle, view)

    context = view.context

    containerDrawer = view.findViewById(ResourceIds.containerDrawer)

    shareDataSwitch = view.findViewById(ResourceIds.shareDataSwitch)
    settingsLabel = view.findViewById(ResourceIds.settingsLabel)
    usageDataLabel = view.findViewById(ResourceIds.usageDataLabel)
    generalLabel = view.findViewById(ResourceIds.generalLabel)
    usingTflGoLabel = view.findViewById(ResourceIds.usingTflGoLabel)
    feedbackLabel = view.findViewById(ResourceIds.feedbackLabel)
    launchScreenLabel = view.findViewById(ResourceIds.launchScreenLabel)

    launchScreenLink = view.findViewById(ResourceIds.launchScreenLink)

    settingsBtn = view.findViewById(ResourceIds.settingsBtn)
    viewGuideBtn = view.findViewById(ResourceIds.viewGuideBtn)
    emailUsBtn = view.findViewById(ResourceIds.emailUsBtn)
    privacyNoticeCL = view.findViewById(ResourceIds.privacyNoticeCL)
    accessibilityStatementCL = view.findViewById(ResourceIds.accessibilityStatementCL)
    termsConditionsNoticeCL = view.findViewById(ResourceIds.termsConditionsNoticeCL)
    buildFlavorAndVersionNoTv = view.findViewById(ResourceIds.buildFlavorAndVersionNoTv)
    backBtn =
      view.findViewById(ResourceIds.backBtn)
    crossBtn =
      view.findViewById(ResourceIds.crossBtn)
    appBarLayout = view.findViewById(ResourceIds.appBarLayout)

    // Sets a fixed version text at attach time; a later call to setVersionNumber replaces it.
    setVersionNumber("2.9.1")
    initViews()
  }

  /**
   * Reads the switch directly rather than keeping a copy, so the result reflects both user taps
   * and setShareDataChecked.
   */
  fun isShareDataEnabled() = shareDataSwitch.isChecked

  fun setVersionNumber(versionNo: String) {
    buildFlavorAndVersionNoTv.text = versionNo
  }

  /**
   * Setting isChecked in code does not fire the click listener set in initViews, so this call
   * never reaches onShareDataChanged.
   */
  fun setShareDataChecked(isChecked: Boolean) {
    shareDataSwitch.isChecked = isChecked
  }

  fun setListener(listener: Listener) {
    this.listener = listener
  }

  /**
   * Passes offsetY straight through as the app bar's top padding.
   */
  fun setAppBarOffset(offsetY: Int) {
    AccessibilityViewUtils.setPaddingTop(appBarLayout, offsetY)
  }

  /**
   * Uses Gravity.END, the same edge as the lock-mode calls, so this closes the drawer that those
   * calls control.
   */
  private fun closeDrawer() {
    containerDrawer.closeDrawer(Gravity.END)
  }

  private fun initViews() {
    containerDrawer.setScrimColor(ContextCompat.getColor(context, ColorRes.drawerScrim))
    // The drawer can't be swiped open; it is unlocked only while it is open
    containerDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)

    // Unlocks the drawer when it finishes opening so it can be swiped shut, and locks it again
    // when it closes. Because of this, opening never comes from a swipe, only from code.
    containerDrawer.addDrawerListener(object : DrawerLayout.DrawerListener {
      override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
      }

      override fun onDrawerOpened(drawerView: View) {
        containerDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END)
      }

      override fun onDrawerClosed(drawerView: View) {
        containerDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)
      }

      override fun onDrawerStateChanged(newState: Int) {
      }
    })
    // Every help page opened below gets this as its title.
    val screenTitle = context.getString(StringRes.settingsTitle)

    AccessibilityViewUtils.setRole(backBtn, context.getString(StringRes.roleButton))
    AccessibilityViewUtils.setRole(crossBtn, context.getString(StringRes.roleButton))

    // Marks the section labels as headings so screen readers can jump between them.
    AccessibilityViewUtils.setHeading(settingsLabel)
    AccessibilityViewUtils.setHeading(usageDataLabel)
    AccessibilityViewUtils.setHeading(generalLabel)
    AccessibilityViewUtils.setHeading(usingTflGoLabel)
    AccessibilityViewUtils.setHeading(feedbackLabel)
    AccessibilityViewUtils.setHeading(launchScreenLabel)

    // The launch-screen entry is announced as a link, while the other tappable rows are announced
    // as buttons.
    AccessibilityViewUtils.setRole(launchScreenLink, context.getString(StringRes.roleLink))
    AccessibilityViewUtils.setRole(settingsBtn, context.getString(StringRes.roleButton))
    AccessibilityViewUtils.setRole(viewGuideBtn, context.getString(StringRes.roleButton))
    AccessibilityViewUtils.setRole(emailUsBtn, context.getString(StringRes.roleButton))
    AccessibilityViewUtils.setRole(privacyNoticeCL, context.getString(StringRes.roleButton))
    AccessibilityViewUtils.setRole(termsConditionsNoticeCL, context.getString(StringRes.roleButton))
    AccessibilityViewUtils.setRole(accessibilityStatementCL, context.getString(StringRes.roleButton))

    // The back and cross buttons both just close the drawer and do nothing else.
    backBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
      override fun onClick() {
        closeDrawer()
      }
    })
    crossBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
      override fun onClick() {
        closeDrawer()
      }
    })
    // Logs the event first, then hands control to the host through the listener.
    settingsBtn.setOnClickListener {
      analyticsUtil.logEvent(AppSettingsTappedEvent())
      listener.onSettingsClicked()
    }
    // Opens the user guide without logging an analytics event, unlike the settings, email and
    // privacy entries.
    viewGuideBtn.setOnClickListener {
      HelpLinkOpener.openAccountLink(
        context,
        context.getString(StringRes.userGuideLink),
        screenTitle
      )
    }
    emailUsBtn.setOnClickListener {
      analyticsUtil.logEvent(EmailUsClickEvent())
      ActivityNavigator.sendFeedbackEmail(context)
    }
    // Logs the privacy event, then opens the privacy notice link.
    privacyNoticeCL.setOnClickListener {
      analyticsUtil.logEvent(PrivacyNoticeClickEvent())
      HelpLinkOpener.openContactLink(
        context,
        context.getString(StringRes.privacyNoticeLink),
        screenTitle
      )
    }

    termsConditionsNoticeCL.setOnClickListener {
      HelpLinkOpener.openSupportLink(context, context.getString(StringRes.termsConditionsLink), screenTitle)
    }
    accessibilityStatementCL.setOnClickListener {
      HelpLinkOpener.openTermsLink(context, context.getString(StringRes.accessibilityStatementLink), screenTitle)
    }
    // Uses a click listener, so it fires only on user taps. The callback carries no value, so the
    // host reads the new state with isShareDataEnabled.
    shareDataSwitch.setOnClickListener {
      listener.onShareDataChanged()
    }
  }

  /**
   * Implemented by the host. It receives the two actions this drawer cannot finish on its own:
   * opening settings and the share-data change.
   */
  interface Listener {
    fun onSettingsClicked()
    fun onShareDataChanged()
  }
}
