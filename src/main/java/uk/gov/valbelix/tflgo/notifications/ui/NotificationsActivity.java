/*
 * Runs the notifications setup screen, where the user turns on major-disruption alerts and grants
 * system notification permission. The constructor wires a lazily created
 * NotificationSettingsViewModel and registers a launcher whose result re-checks the system
 * setting. onCreate sets Compose content (the theme wraps ContentSetupView, which calls setupView)
 * and then asks the view model to load. setupView fills the shared fields pushPermissionGranted
 * and notificationsEnabled and passes them, with callbacks, to NotificationsScreen.
 * grantNotifications and denyNotifications set both fields and call refreshState, which pushes
 * them to the view model and tracks an analytics event.
 */
package uk.gov.valbelix.tflgo.notifications.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.ViewModelLazy;

import analytics.NotificationsStatusEvent;

import dialogs.Dialogs;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import permissions.PermissionHelper;

import androidx.compose.runtime.livedata.LiveDataAdapterKt;

import resources.Animations;

import settings.NotificationSettingsNavigator;

import theme.ThemeKt;

import uk.gov.valbelix.tflgo.notifications.viewmodel.NotificationSettingsViewModel;

import usecase.LineNotificationsFeatureStatusUseCase;

public final class NotificationsActivity extends BaseNotificationsActivity {
    /**
     * Nothing is created in the constructor. The instance is resolved on the first getViewModel
     * call from this activity's ViewModelStore, using the default factory and the default creation
     * extras.
     */
    private final Lazy viewModel;
    /**
     * setupView reads this on every composition through getFeatureStatusUseCase, so it has to be
     * assigned before the first composition.
     */
    public LineNotificationsFeatureStatusUseCase featureStatusUseCase;
    /**
     * Handed to NotificationSettingsNavigator by both settings paths. Any result it delivers goes
     * to onPermissionResult.
     */
    private final ActivityResultLauncher<Intent> permissionLauncher;
    /**
     * Shared by composition, the callbacks and refreshState. setupView overwrites it on each
     * composition, while grant and deny set it directly.
     */
    private boolean pushPermissionGranted;
    /**
     * Changed by setupView from a MajorDisruptionsState, by the toggle callback through
     * setNotificationsEnabled, and by grant and deny.
     */
    private boolean notificationsEnabled;

    public NotificationsActivity() {
        ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider(this);
        // The three providers supply the store, the factory and the extras. CreationExtrasProvider
        // gets a null provider, so it falls back to the activity's default extras.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(NotificationSettingsViewModel.class), new ViewModelStoreProvider(this), factoryProvider,
            new CreationExtrasProvider(null, this));

        // Registering the permission launcher
        NotificationsActivity activity = this;
        ActivityResultContracts.StartActivityForResult permissionContract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultCallback<ActivityResult> permissionCallback = result -> onPermissionResult(activity, result);
        // Registering in the constructor meets the activity result API's rule that a launcher must
        // be registered before the activity is started.
        this.permissionLauncher = registerForActivityResult(permissionContract, permissionCallback);
    }

    private static final void onPermissionResult(NotificationsActivity activity, ActivityResult result) {
        // The ActivityResult is not inspected. Coming back from settings with notifications on
        // counts as a grant, whatever the result code.
        if (activity.getViewModel().isSystemNotificationsEnabled(activity)) {
            activity.grantNotifications();
        } else {
            activity.denyNotifications();
        }
    }

    private NotificationSettingsViewModel getViewModel() {
        return (NotificationSettingsViewModel) viewModel.getValue();
    }

    private void setupView(Composer composer, int changed) {
        // Opens a restart group that endRestartGroup closes below. The early return only happens
        // after the group has ended.
        final Composer composer1 = composer.startRestartGroup(707469936);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(707469936, changed, -1,
                "uk.gov.valbelix.tflgo.notifications.ui.NotificationsActivity.SetupView (NotificationsActivity.kt:61)");
        }
        // Recomputed from the system setting on every composition. It may then be replaced by an
        // observed GlobalNotificationsState.
        this.pushPermissionGranted = getViewModel().isSystemNotificationsEnabled(this);
        // The observed value can be null before the LiveData holds one. A null value matches
        // neither instanceof branch, so both fields keep their current values.
        NotificationSettingsViewModel.NotificationSettingsState settingsState = (NotificationSettingsViewModel.NotificationSettingsState) LiveDataAdapterKt.observeAsState(getViewModel().getState(), composer1, 8).getValue();
        // Example: a MajorDisruptionsState with majorDisruptionsEnabled true sets
        // notificationsEnabled to true and leaves the system check in pushPermissionGranted. A
        // GlobalNotificationsState instead overrides pushPermissionGranted and leaves
        // notificationsEnabled unchanged.
        if (settingsState instanceof NotificationSettingsViewModel.NotificationSettingsState.MajorDisruptionsState) {
            this.notificationsEnabled = ((NotificationSettingsViewModel.NotificationSettingsState.MajorDisruptionsState) settingsState).getMajorDisruptionsEnabled();
        } else if (settingsState instanceof NotificationSettingsViewModel.NotificationSettingsState.GlobalNotificationsState) {
            this.pushPermissionGranted = ((NotificationSettingsViewModel.NotificationSettingsState.GlobalNotificationsState) settingsState).getGlobalNotificationsEnabled();
        }
        // These local classes are the screen's callbacks. Each invoke calls perform and returns
        // Unit, so they can be passed where Kotlin function types are expected.
        final class OnBackPressedAction extends Lambda implements Function0 {
            OnBackPressedAction() {
                super(0);
            }
            @Override
            public Object invoke() {
                perform();
                return Unit.INSTANCE;
            }
            public final void perform() {
                NotificationsActivity.this.onBackPressed();
            }
        }
        final class OnFinishAction extends Lambda implements Function0 {
            OnFinishAction() {
                super(0);
            }
            @Override
            public Object invoke() {
                perform();
                return Unit.INSTANCE;
            }
            public final void perform() {
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, instead of stepping back one screen.
                finishAffinity();
            }
        }
        final class OnToggleAction extends Lambda implements Function1 {
            OnToggleAction() {
                super(1);
            }
            @Override
            public Object invoke(Object arg) {
                perform((Boolean) arg);
                return Unit.INSTANCE;
            }
            public final void perform(boolean newValue) {
                NotificationsActivity activity = NotificationsActivity.this;
                // Stores the new value first and then sends the same value to the view model.
                // refreshState is not called, so a toggle leaves pushPermissionGranted and
                // analytics untouched.
                activity.setNotificationsEnabled(newValue);
                viewModelOf(NotificationsActivity.this).setMajorDisruptionsEnabled(NotificationsActivity.this.isNotificationsEnabled());
            }
        }
        final class OnRequestAction extends Lambda implements Function0 {
            OnRequestAction() {
                super(0);
            }
            @Override
            public Object invoke() {
                perform();
                return Unit.INSTANCE;
            }
            public final void perform() {
                requestPermission(NotificationsActivity.this);
            }
        }
        final class OnOpenSettingsAction extends Lambda implements Function0 {
            OnOpenSettingsAction() {
                super(0);
            }
            @Override
            public Object invoke() {
                perform();
                return Unit.INSTANCE;
            }
            public final void perform() {
                NotificationSettingsNavigator helper = NotificationSettingsNavigator.INSTANCE;
                NotificationsActivity activity = NotificationsActivity.this;
                // Passes true as the third argument. onSettingsConfirmed leaves that argument to
                // its default.
                helper.openNotificationSettings(activity, getPermissionLauncher(activity), true);
            }
        }
        // The second argument is true only when the shown-announcements count is above 1. The
        // fourth is true while setup is not completed. The callbacks follow in this order: back,
        // finish, toggle, request permission, open settings.
        NotificationsScreenKt.NotificationsScreen(this.pushPermissionGranted,
            getViewModel().getShownAnnouncementsCount() > 1,
            this.notificationsEnabled,
            !getViewModel().hasCompletedSetup(),
            getFeatureStatusUseCase().isEnabled(),
            false,
            false,
            true,
            new OnBackPressedAction(),
            new OnFinishAction(),
            new OnToggleAction(),
            new OnRequestAction(),
            new OnOpenSettingsAction(),
            composer1, 14352384, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // A null scope means there is no recompose scope to update for this group, so no restart
        // lambda is registered.
        ScopeUpdateScope updateScope = composer1.endRestartGroup();
        if (updateScope == null) {
            return;
        }
        final class SetupViewUpdate extends Lambda implements Function2 {
            SetupViewUpdate() {
                super(2);
            }
            @Override
            public Object invoke(Object arg1, Object arg2) {
                perform((Composer) arg1, ((Number) arg2).intValue());
                return Unit.INSTANCE;
            }
            public final void perform(Composer nextComposer, int i) {
                // Compose calls this to re-run setupView for the same activity when state read in
                // the group changes. It passes the original flags with bit 0 set.
                NotificationsActivity.renderSetupView(NotificationsActivity.this, nextComposer, changed | 1);
            }
        }
        updateScope.updateScope(new SetupViewUpdate());
    }

    // Helper functions for lambda references
    public static final void renderSetupView(NotificationsActivity activity, Composer composer, int changed) {
        // Static forwarders like this one let ContentSetupView and the local callback classes
        // reach private instance methods.
        activity.setupView(composer, changed);
    }

    public static final ActivityResultLauncher getPermissionLauncher(NotificationsActivity activity) {
        return activity.permissionLauncher;
    }

    public static final NotificationSettingsViewModel viewModelOf(NotificationsActivity activity) {
        return activity.getViewModel();
    }

    public static final void grantNotificationsFromDialog(NotificationsActivity activity) {
        activity.grantNotifications();
    }

    public static final void requestPermission(NotificationsActivity activity) {
        activity.requestNotificationPermission();
    }

    public static final void showSettingsDialogFromDialog(NotificationsActivity activity) {
        activity.showSettingsDialog();
    }

    // State functions

    private void grantNotifications() {
        // Both fields are set before refreshState, so the values it pushes and tracks are the
        // granted ones.
        this.notificationsEnabled = true;
        this.pushPermissionGranted = true;
        // Only the grant path opts in to major disruptions. denyNotifications skips this call but
        // still records the announcements with the same argument 2.
        getViewModel().setMajorDisruptionsOptedIn();
        getViewModel().addShownAnnouncements(2);
        refreshState();
    }

    private void denyNotifications() {
        this.notificationsEnabled = false;
        this.pushPermissionGranted = false;
        getViewModel().addShownAnnouncements(2);
        refreshState();
    }

    private void requestNotificationPermission() {
        // Below API 33 there is no runtime notification permission to request
        if (Build.VERSION.SDK_INT < 33) {
            // Example: on API 32 with notifications already on in system settings, this grants at
            // once. With them off, it shows the settings dialog instead.
            if (getViewModel().isSystemNotificationsEnabled(this)) {
                grantNotifications();
            } else {
                showSettingsDialog();
            }
        } else {
            PermissionHelper dialogHelper = PermissionHelper.INSTANCE;
            final class ShowSettingsFirst extends Lambda implements Function0 {
                ShowSettingsFirst() {
                    super(0);
                }
                @Override
                public Object invoke() {
                    perform();
                    return Unit.INSTANCE;
                }
                public final void perform() {
                    showSettingsDialogFromDialog(NotificationsActivity.this);
                }
            }
            final class ShowSettingsSecond extends Lambda implements Function0 {
                ShowSettingsSecond() {
                    super(0);
                }
                @Override
                public Object invoke() {
                    perform();
                    return Unit.INSTANCE;
                }
                public final void perform() {
                    showSettingsDialogFromDialog(NotificationsActivity.this);
                }
            }
            final class GrantFromDialog extends Lambda implements Function0 {
                GrantFromDialog() {
                    super(0);
                }
                @Override
                public Object invoke() {
                    perform();
                    return Unit.INSTANCE;
                }
                public final void perform() {
                    grantNotificationsFromDialog(NotificationsActivity.this);
                }
            }
            // The first two callbacks both open the settings dialog and the third grants directly.
            // PermissionHelper decides which outcome invokes which callback.
            dialogHelper.requestPermission(this, dialogHelper.getNotificationPermission(), new ShowSettingsFirst(), new ShowSettingsSecond(), new GrantFromDialog());
        }
    }

    private void showSettingsDialog() {
        NotificationsActivity activity = this;
        // Cancelling the dialog denies notifications at once. Confirming opens system settings
        // through permissionLauncher, and onPermissionResult then grants or denies when a result
        // returns.
        DialogInterface.OnClickListener noListener = (dialog, which) -> onSettingsCancelled(activity, dialog, which);
        DialogInterface.OnClickListener yesListener = (dialog, which) -> onSettingsConfirmed(activity, dialog, which);
        Dialogs.INSTANCE.showOpenSettingsDialog(this, noListener, yesListener);
    }

    private static final void onSettingsCancelled(NotificationsActivity activity, DialogInterface dialog, int which) {
        activity.denyNotifications();
    }

    private static final void onSettingsConfirmed(NotificationsActivity activity, DialogInterface dialog, int which) {
        NotificationSettingsNavigator.openNotificationSettings$default(NotificationSettingsNavigator.INSTANCE, activity, activity.permissionLauncher, false, 4, null);
    }

    private void refreshState() {
        // Sets the major-disruption flag first, then the global state, then tracks an event. The
        // event carries only the permission flag, not notificationsEnabled.
        getViewModel().setMajorDisruptionsEnabled(this.notificationsEnabled);
        getViewModel().updateGlobalNotificationsState(this.pushPermissionGranted);
        getAnalytics().track(new NotificationsStatusEvent(this.pushPermissionGranted));
    }

    public final LineNotificationsFeatureStatusUseCase getFeatureStatusUseCase() {
        LineNotificationsFeatureStatusUseCase featureStatusUseCase = this.featureStatusUseCase;
        // The public field is assigned from outside after construction. While it is still null,
        // this path passes the property name to Intrinsics.throwUninitializedPropertyAccessException instead of returning a use case.
        if (featureStatusUseCase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("garleRioFeatureStatusUseCase");
            return null;
        } else {
            return featureStatusUseCase;
        }
    }
    public final boolean isNotificationsEnabled() {
        return this.notificationsEnabled;
    }
    public final void setNotificationsEnabled(boolean enabled) {
        this.notificationsEnabled = enabled;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default transition animation for the back navigation that
        // super.onBackPressed has just started.
        overridePendingTransition(Animations.enter, Animations.exit);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final class ActivityContent extends Lambda implements Function2 {
            ActivityContent() {
                super(2);
            }
            @Override
            public Object invoke(Object arg1, Object arg2) {
                render((Composer) arg1, ((Number) arg2).intValue());
                return Unit.INSTANCE;
            }
            public final void render(Composer composer, int changed) {
                // Masking with 0xB keeps bits 0, 1 and 3. A result of 2, together with
                // composer.getSkipping(), takes the composer.skipToGroupEnd() path and leaves the body unrun.
                if ((changed & 0xB) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-58587522, changed, -1,
                            "uk.gov.valbelix.tflgo.notifications.ui.NotificationsActivity.onCreate.<anonymous> (NotificationsActivity.kt:49)");
                    }
                    // Key 1922714055 is the same key ContentSetupView passes to ComposerKt.traceEventStart, so
                    // change them together.
                    ThemeKt.AppTheme(null, false, false, null, (Function2) ComposableLambdaKt.composableLambda(composer, 1922714055, true, new ContentSetupView(NotificationsActivity.this)), composer, 24576, 15);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }
        }
        // The content tree runs ActivityContent, then AppTheme, then ContentSetupView, then
        // setupView. The mask 1 leaves the parent composition argument to its default.
        ComponentActivityKt.setContent$default(this, null, ComposableLambdaKt.composableLambdaInstance(-58587522, true, new ActivityContent()), 1, null);
        // Asks the view model to load the major-disruptions state. setupView sees whatever it
        // posts to getState through observeAsState.
        getViewModel().loadMajorDisruptionsState();
    }
}
