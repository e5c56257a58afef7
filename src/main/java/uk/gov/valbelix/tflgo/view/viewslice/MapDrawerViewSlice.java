/*
 * Binds the map screen's settings drawer to its views and routes each tap in it. bindView looks up
 * every view from the given root, sets the version text, then calls bindListeners. bindListeners
 * sets the drawer's scrim and lock mode, gives the views accessibility roles and headings, and
 * attaches click handlers. Each handler is a static method that takes the slice; some log an
 * analytics event first, then either open a screen through Navigator with the stored context or
 * call the Listener given to setListener. bindView must run before any other instance method,
 * since every view field is null until then.
 */
package uk.gov.valbelix.tflgo.view.viewslice;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.appbar.AppBarLayout;

import analytics.AnalyticsTracker;
import analytics.EmailUsEvent;
import analytics.PrivacyNoticeEvent;
import analytics.SettingsEvent;

import accessibility.AccessibilityUtils;

import uk.gov.valbelix.gotfl.R;
import uk.gov.valbelix.tflgo.view.BaseViewSlice;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;

import app.navigation.Navigator;

public final class MapDrawerViewSlice extends BaseViewSlice {
    /**
     * Supplied at construction and used by the settings, email and privacy handlers to log an
     * event before they act.
     */
    private final AnalyticsTracker analyticsUtil;
    /**
     * Taken from the root view in bindView; Navigator calls, the scrim colour and the role strings
     * all read it, so it is null until bindView runs.
     */
    private Context context;
    private SwitchCompat shareDataSwitch;
    private TextView settingsLabel;
    private TextView settingsBtn;
    private TextView viewGuideBtn;
    private TextView emailUsBtn;
    private TextView usageDataLabel;
    private TextView generalLabel;
    private TextView usingTflGoLabel;
    private TextView feedbackLabel;
    private TextView launchScreenLabel;
    private TextView launchScreenLink;
    /**
     * Stays null until setListener is called; the settings and share-data handlers call it without
     * a null check, so it must be set before either can be tapped.
     */
    private Listener listener;
    private ConstraintLayout privacyNoticeCL;
    private ConstraintLayout accessibilityStatementCL;
    private ConstraintLayout termsConditionsNoticeCL;
    /**
     * The DrawerLayout found under the activity_map id; the drawer sits at its END edge, which is
     * the edge every lock and close call here names.
     */
    private DrawerLayout containerDrawer;
    private TextView buildFlavorAndVersionNoTv;
    private TFLTopAppBarButtonView backBtn;
    private TFLTopAppBarButtonView crossBtn;
    private AppBarLayout appBarLayout;

    /**
     * Constructor of MapDrawerViewSlice class
     */
    public MapDrawerViewSlice(AnalyticsTracker analyticsUtil) {
        this.analyticsUtil = analyticsUtil;
    }

    /**
     * Callback from clicking on email us button
     *
     * @param slice The MapDrawerViewSlice instance.
     */
    private static void onEmailUsClick(final MapDrawerViewSlice slice, View view) {
        // The event is logged before the email screen is requested, so it is recorded even if
        // opening throws afterwards.
        slice.analyticsUtil.trackEvent(new EmailUsEvent());
        Navigator.INSTANCE.openEmailUs(slice.context);
    }

    /**
     * Callback from clicking on privacy notice button
     *
     * @param slice The MapDrawerViewSlice instance.
     */
    private static void onPrivacyNoticeClick(final MapDrawerViewSlice slice, View view) {
        slice.analyticsUtil.trackEvent(new PrivacyNoticeEvent());
        Navigator.INSTANCE.openPrivacyNotice(slice.context);
    }

    /**
     * Callback from clicking on terms and conditions notice button
     *
     * @param slice The MapDrawerViewSlice instance.
     */
    private static void onTermsConditionsClick(final MapDrawerViewSlice slice, View view) {
        // Unlike the email and privacy handlers, this one and the accessibility statement handler
        // log no analytics event.
        Navigator.INSTANCE.openTermsAndConditions(slice.context);
    }

    /**
     * Callback from clicking on accessibility notice button
     *
     * @param slice The MapDrawerViewSlice instance.
     */
    private static void onAccessibilityStatementClick(final MapDrawerViewSlice slice, View view) {
        Navigator.INSTANCE.openAccessibilityStatement(slice.context);
    }

    /**
     * Callback from clicking on share data switch
     *
     * @param slice The MapDrawerViewSlice instance.
     */
    private static void onShareDataSwitchClick(final MapDrawerViewSlice slice, View view) {
        // A switch toggles itself before its click listener runs, so the Listener can read the new
        // value through isShareDataEnabled.
        slice.listener.onShareDataClicked();
    }

    /**
     * Callback from clicking on close button (both top bar icons back and cross).
     *
     * @param slice The MapDrawerViewSlice instance.
     */
    public static void onCloseClick(final MapDrawerViewSlice slice) {
        // Shared by the back and cross buttons, so both close the drawer the same way.
        slice.closeDrawer();
    }

    /**
     * Gives the anonymous DrawerListener in bindListeners access to the drawer, which it uses to
     * switch the lock mode.
     */
    public static DrawerLayout getContainerDrawer(final MapDrawerViewSlice slice) {
        return slice.containerDrawer;
    }

    private void closeDrawer() {
        // Closes only the drawer at the END edge; it animates shut, and then onDrawerClosed locks
        // it again.
        containerDrawer.closeDrawer(GravityCompat.END);
    }

    private void bindListeners() {
        // Called only from bindView, after every field has been found; the scrim is the tint drawn
        // over the map while the drawer is open.
        containerDrawer.setScrimColor(ContextCompat.getColor(context, R.color.scrimColor));
        // Locked closed, the END drawer cannot be swiped open by the user, so it opens only when
        // code asks; the listener below unlocks it while it is open so it can be swiped shut.
        containerDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        containerDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }

            @Override
            public void onDrawerOpened(View view) {
                // Passes LOCK_MODE_UNLOCKED for the END edge. Callback onDrawerClosed passes
                // LOCK_MODE_LOCKED_CLOSED, so the drawer returns to the mode it started with.
                MapDrawerViewSlice.getContainerDrawer(MapDrawerViewSlice.this).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
            }

            @Override
            public void onDrawerClosed(View view) {
                MapDrawerViewSlice.getContainerDrawer(MapDrawerViewSlice.this).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
            }
        });

        // Screen readers announce the back and cross icons, the settings, guide and email text,
        // and the three notice rows as buttons, and the launch screen text as a link; the six
        // titles are marked as headings so users can navigate by heading.
        AccessibilityUtils accessibilityUtils = AccessibilityUtils.INSTANCE;
        accessibilityUtils.setRoleDescription(backBtn, context.getString(R.string.accessibility_button_plain));
        accessibilityUtils.setRoleDescription(crossBtn, context.getString(R.string.accessibility_button_plain));
        accessibilityUtils.setAsHeading(settingsLabel);
        accessibilityUtils.setAsHeading(usageDataLabel);
        accessibilityUtils.setAsHeading(generalLabel);
        accessibilityUtils.setAsHeading(usingTflGoLabel);
        accessibilityUtils.setAsHeading(feedbackLabel);
        accessibilityUtils.setAsHeading(launchScreenLabel);
        accessibilityUtils.setRoleDescription(launchScreenLink, context.getString(R.string.accessibility_link_plain));
        accessibilityUtils.setRoleDescription(settingsBtn, context.getString(R.string.accessibility_button_plain));
        accessibilityUtils.setRoleDescription(viewGuideBtn, context.getString(R.string.accessibility_button_plain));
        accessibilityUtils.setRoleDescription(emailUsBtn, context.getString(R.string.accessibility_button_plain));
        accessibilityUtils.setRoleDescription(privacyNoticeCL, context.getString(R.string.accessibility_button_plain));
        accessibilityUtils.setRoleDescription(termsConditionsNoticeCL, context.getString(R.string.accessibility_button_plain));
        accessibilityUtils.setRoleDescription(accessibilityStatementCL, context.getString(R.string.accessibility_button_plain));

        // TFLTopAppBarButtonView takes its own TopBarClickListener with a no-argument onClick
        // instead of a View.OnClickListener.
        backBtn.setOnClickListener(new TFLTopAppBarButtonView.TopBarClickListener() {
            @Override
            public void onClick() {
                MapDrawerViewSlice.onCloseClick(MapDrawerViewSlice.this);
            }
        });

        crossBtn.setOnClickListener(new TFLTopAppBarButtonView.TopBarClickListener() {
            @Override
            public void onClick() {
                MapDrawerViewSlice.onCloseClick(MapDrawerViewSlice.this);
            }
        });

        // Each lambda captures this local reference and passes it to a static handler, which reads
        // the slice's fields through it.
        final MapDrawerViewSlice slice = this;
        settingsBtn.setOnClickListener(v -> MapDrawerViewSlice.onSettingsClick(slice, v));
        viewGuideBtn.setOnClickListener(v -> MapDrawerViewSlice.onViewGuideClick(slice, v));
        emailUsBtn.setOnClickListener(v -> MapDrawerViewSlice.onEmailUsClick(slice, v));
        privacyNoticeCL.setOnClickListener(v -> MapDrawerViewSlice.onPrivacyNoticeClick(slice, v));
        termsConditionsNoticeCL.setOnClickListener(v -> MapDrawerViewSlice.onTermsConditionsClick(slice, v));
        accessibilityStatementCL.setOnClickListener(v -> MapDrawerViewSlice.onAccessibilityStatementClick(slice, v));
        // A click listener rather than a checked-change listener, so only user taps reach the
        // Listener and programmatic setChecked calls do not.
        shareDataSwitch.setOnClickListener(v -> MapDrawerViewSlice.onShareDataSwitchClick(slice, v));
    }

    /**
     * Callback from clicking on settings button
     *
     * @param slice The MapDrawerViewSlice instance.
     */
    private static void onSettingsClick(final MapDrawerViewSlice slice, View view) {
        // Logs the settings event first, then hands the tap to the Listener instead of opening a
        // screen here.
        slice.analyticsUtil.trackEvent(new SettingsEvent());
        slice.listener.onSettingsClicked();
    }

    /**
     * Callback from clicking on view guide button
     *
     * @param slice The MapDrawerViewSlice instance.
     */
    private static void onViewGuideClick(final MapDrawerViewSlice slice, View view) {
        // Opens the guide with the context from bindView and logs no analytics event.
        Navigator.INSTANCE.openUserGuide(slice.context);
    }

    @Override
    public void bindView(Lifecycle lifeCycle, View view) {
        // The base class binding runs first, before any lookups here.
        super.bindView(lifeCycle, view);

        Context viewContext = view.getContext();
        // Stored for the handlers, which are static and reach it through the slice.
        context = viewContext;

        View mapView = view.findViewById(R.id.activity_map);
        // Each lookup is cast to the type this class expects; a missing id gives null, which fails
        // only when the field is first used, while a view of another type makes the cast throw
        // ClassCastException.
        containerDrawer = (DrawerLayout) mapView;

        View usageSwitchView = view.findViewById(R.id.usage_data_switch);
        shareDataSwitch = (SwitchCompat) usageSwitchView;

        View settingsHeadingView = view.findViewById(R.id.settings_heading);
        settingsLabel = (TextView) settingsHeadingView;

        View usageTitleView = view.findViewById(R.id.usage_data_title);
        usageDataLabel = (TextView) usageTitleView;

        View generalTitleView = view.findViewById(R.id.general_title);
        generalLabel = (TextView) generalTitleView;

        View usingTflGoTitleView = view.findViewById(R.id.using_tflgo_title);
        usingTflGoLabel = (TextView) usingTflGoTitleView;

        View feedbackTitleView = view.findViewById(R.id.feedback_title);
        feedbackLabel = (TextView) feedbackTitleView;

        View launchScreenTitleView = view.findViewById(R.id.launch_screen_title);
        launchScreenLabel = (TextView) launchScreenTitleView;

        View launchScreenLinkView = view.findViewById(R.id.launch_screen_link);
        launchScreenLink = (TextView) launchScreenLinkView;

        View settingsBtnView = view.findViewById(R.id.settings_btn);
        settingsBtn = (TextView) settingsBtnView;

        View viewGuideView = view.findViewById(R.id.view_guide_btn);
        viewGuideBtn = (TextView) viewGuideView;

        View emailUsView = view.findViewById(R.id.email_us_btn);
        emailUsBtn = (TextView) emailUsView;

        View privacyView = view.findViewById(R.id.privacy_notice_cl);
        privacyNoticeCL = (ConstraintLayout) privacyView;

        View statementView = view.findViewById(R.id.accessibility_statement_cl);
        accessibilityStatementCL = (ConstraintLayout) statementView;

        View termsView = view.findViewById(R.id.terms_and_conditions_cl);
        termsConditionsNoticeCL = (ConstraintLayout) termsView;

        View versionView = view.findViewById(R.id.tflgo_build_version_no);
        buildFlavorAndVersionNoTv = (TextView) versionView;

        View backView = view.findViewById(R.id.toolbar_back_btn);
        backBtn = (TFLTopAppBarButtonView) backView;

        View crossView = view.findViewById(R.id.cross_btn);
        crossBtn = (TFLTopAppBarButtonView) crossView;

        View toolbarView = view.findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) toolbarView;

        // Must follow the lookup of buildFlavorAndVersionNoTv, which it writes into, and comes
        // before bindListeners, which needs every view found.
        setBuildVersion("1.46.0");
        bindListeners();
    }

    /**
     * Gets the setting for share data option.
     *
     * @return true if share data is enabled else false.
     */
    public boolean isShareDataEnabled() {
        // Reads the switch directly; this class keeps no separate copy of the state.
        return shareDataSwitch.isChecked();
    }

    /**
     * Sets the build version information.
     *
     * @param versionNo Application version number
     */
    public void setBuildVersion(String versionNo) {
        // Replaces the version view's text, including the value that bindView set.
        buildFlavorAndVersionNoTv.setText(versionNo);
    }

    /**
     * Sets the the value for share data option in the map drawer.
     */
    public void setShareDataEnabled(boolean isEnabled) {
        // Changes only the switch; because its handler is a click listener, the Listener is not
        // told.
        shareDataSwitch.setChecked(isEnabled);
    }

    /**
     * Sets the listener for drawer callbacks.
     */
    public void setListener(Listener listener) {
        // Replaces any earlier listener; set one before the drawer can be used, since the handlers
        // do not check for null.
        this.listener = listener;
    }

    public void setAppBarScrollFlags(int scrollFlags) {
        // Hands the flags and the app bar found in bindView to AccessibilityUtils.
        AccessibilityUtils.INSTANCE.setScrollFlags(appBarLayout, scrollFlags);
    }

    /**
     * Interface handler for settings drawer callbacks.
     */
    public interface Listener {
        /**
         * Called when the settings text is tapped, after the settings event is logged.
         */
        void onSettingsClicked();

        /**
         * Called when the user taps the usage-data switch, after it has toggled.
         */
        void onShareDataClicked();
    }
}
