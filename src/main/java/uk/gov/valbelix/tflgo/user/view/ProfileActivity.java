/*
 * Hosts the profile screen. onCreate sets Compose content that leads to SetupView, which observes
 * the view model's UI and delete states and draws a nav host with "profileView" and "deleteView"
 * destinations. Callbacks from those screens come back through the static accessors to open the
 * confirmation, sign-out, request and error dialogs. Those dialogs' buttons call onDeleteClicked
 * or onSignOutClicked on the view model, or pop the nav stack. The view model is created lazily
 * from the activity's store, default factory and default extras. Between compositions the activity
 * itself keeps only lastDeleteState; the user-name text lives in a saveable MutableState.
 */
package uk.gov.valbelix.tflgo.user.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.livedata.LiveDataAdapterKt;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.navigation.NavHostController;
import androidx.navigation.Navigator;

import dialogs.DialogHelper;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import resources.Animations;
import resources.Strings;

import uk.gov.valbelix.tflgo.user.viewmodel.ProfileViewModel;

public final class ProfileActivity extends BaseProfileActivity {
    /**
     * Resolves on first getValue, not at construction, and then caches the instance. Because it
     * comes from the activity's store, the same view model is returned after a configuration
     * change.
     */
    private final Lazy viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ProfileViewModel.class), new ViewModelStoreProvider(this), new DefaultViewModelFactoryProvider(this), new CreationExtrasProvider(null, this));
    /**
     * Registered as a field initialiser, so registration happens before the activity starts, which
     * the activity result API requires.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> ProfileActivity.resultLauncher$lambda$0(result));
    /**
     * The delete state seen by the previous composition, so the deleted dialog is shown once per
     * emission.
     */
    private ProfileViewModel.DeleteState lastDeleteState;

    /**
     * Builds the nav host and reacts to view-model state. It runs on every recomposition, so each
     * branch below, but the deleted dialog, repeats whenever the observed values are read again.
     */
    private final void SetupView(Composer composer, final int i) {
        Composer composer2 = composer.startRestartGroup(936587668);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(936587668, i, -1, "uk.gov.valbelix.tflgo.user.view.ProfileActivity.SetupView (ProfileActivity.kt:58)");
        }
        // The empty key array means the value is never reset by changing inputs. It is restored
        // from saved instance state after recreation.
        final MutableState<String> queryState = RememberSaveableKt.rememberSaveable(new Object[0], null, null, EmptyStringStateProvider.INSTANCE, composer2, 3080, 6);
        // Remembered, so the back stack survives while SetupView recomposes.
        final NavHostController navController = androidx.navigation.compose.NavHostControllerKt.rememberNavController(new Navigator[0], composer2, 8);
        // Reading getValue subscribes this composition to the LiveData. Before the first emission
        // this is null, which matches neither type check and falls into the last branch.
        ProfileViewModel.UiState value = (ProfileViewModel.UiState) LiveDataAdapterKt.observeAsState(getViewModel().getUiState(), composer2, 8).getValue();
        if (value instanceof ProfileViewModel.UiState.Content) {
            ProfileViewModel.UiState.Content content = (ProfileViewModel.UiState.Content) value;
            // Overwrites the saved text with the user name each time a Content state is read, so
            // edits held in queryState do not survive the next recomposition with Content.
            setQuery(queryState, content.getUserName());
            // A Content state that is not signed in sends the user back out of the profile.
            if (!content.isSignedIn()) {
                onBackPressed();
            }
        } else if (value instanceof ProfileViewModel.UiState.Error) {
        } else {
            Intrinsics.areEqual(value, ProfileViewModel.UiState.Loading.instance);
        }
        // A null delete state, before any emission, matches neither branch below and shows
        // nothing.
        ProfileViewModel.DeleteState deleteState = (ProfileViewModel.DeleteState) LiveDataAdapterKt.observeAsState(getViewModel().getDeleteState(), composer2, 8).getValue();
        // Swapped before the checks, so the next composition compares against this one's value.
        // The comparison is by reference: a new Deleted object counts as a new emission even if it
        // is equal to the old one.
        ProfileViewModel.DeleteState previousDeleteState = this.lastDeleteState;
        this.lastDeleteState = deleteState;
        if (deleteState instanceof ProfileViewModel.DeleteState.Deleted) {
            // Shown only when the state has just become Deleted. The dialog's button runs the pop
            // action on this composition's controller.
            if (deleteState != previousDeleteState) {
                showDeleteRequestDialog(new PopBackStackAction(navController));
            }
        } else if (deleteState instanceof ProfileViewModel.DeleteState.DeleteFailed) {
            showErrorDialog();
        }
        // "profileView" must be a route the builder registers, because it is the start
        // destination. The builder receives the same queryState and navController, so the
        // destinations share them with this method.
        androidx.navigation.compose.NavHostKt.NavHost(navController, "profileView", null, null, null, null, null, null, null, new ProfileNavGraphBuilder(queryState, this, navController), composer2, 56, 508);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // A null result means the runtime has no scope to restart, and no restart lambda is
        // attached.
        ScopeUpdateScope endRestartGroup = composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // Re-runs this composable when its scope is recomposed.
            final class RestartSetupView extends Lambda implements Function2 {
                RestartSetupView() {
                    super(2);
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer composer3, int i2) {
                    // Re-enters SetupView on the same activity with the captured flags, so a
                    // restart rebuilds the observers and the nav host.
                    ProfileActivity.this.SetupView(composer3, i | 1);
                }
            }
            endRestartGroup.updateScope(new RestartSetupView());
        }
    }

    /**
     * The first call creates the view model through the delegate; later calls return the cached
     * instance.
     */
    private final ProfileViewModel getViewModel() {
        return (ProfileViewModel) this.viewModel$delegate.getValue();
    }

    private static final void resultLauncher$lambda$0(ActivityResult result) {
        result.getResultCode();
    }

    /**
     * Loads four localised strings, then builds a two-button dialog. The positive listener asks
     * the view model to delete; the negative listener does nothing itself.
     */
    private final void showDeleteConfirmDialog() {
        String string = getString(Strings.delete_confirm_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.profi…unt_dialog_confirm_title)");
        String string2 = getString(Strings.delete_confirm_description);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.profi…count_dialog_description)");
        String string3 = getString(Strings.delete_confirm_positive_button);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.profi…ount_dialog_positive_btn)");
        String string4 = getString(Strings.delete_confirm_negative_button);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.profi…ount_dialog_negative_btn)");
        DialogHelper.showConfirmDialog(this, string, string2, string3, string4, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                ProfileActivity.showDeleteConfirmDialog$lambda$1(ProfileActivity.this, dialogInterface, i);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                ProfileActivity.showDeleteConfirmDialog$lambda$2(dialogInterface, i);
            }
        });
    }

    private static final void showDeleteConfirmDialog$lambda$1(ProfileActivity profileActivity, DialogInterface dialogInterface, int i) {
        profileActivity.getViewModel().onDeleteClicked();
    }

    private static final void showDeleteConfirmDialog$lambda$2(DialogInterface dialogInterface, int i) {
    }

    /**
     * The caller decides what the single button does. SetupView passes a pop of its nav
     * controller.
     */
    private final void showDeleteRequestDialog(Function0<Unit> function0) {
        String string = getString(Strings.delete_request_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.profi…unt_dialog_request_title)");
        String string2 = getString(Strings.delete_request_description);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.profi…alog_request_description)");
        DialogHelper.showMessageDialog(this, string, string2, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                ProfileActivity.showDeleteRequestDialog$lambda$3(function0, dialogInterface, i);
            }
        });
    }

    /**
     * Runs the callback captured when the dialog was built.
     */
    private static final void showDeleteRequestDialog$lambda$3(Function0 function0, DialogInterface dialogInterface, int i) {
        function0.invoke();
    }

    /**
     * Error dialog whose single button listener does nothing itself.
     */
    private final void showErrorDialog() {
        String string = getString(Strings.delete_error_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.profi…count_dialog_error_title)");
        String string2 = getString(Strings.delete_error_description);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.profi…dialog_error_description)");
        DialogHelper.showMessageDialog(this, string, string2, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                ProfileActivity.showErrorDialog$lambda$4(dialogInterface, i);
            }
        });
    }

    private static final void showErrorDialog$lambda$4(DialogInterface dialogInterface, int i) {
    }

    /**
     * Uses the helper's sign-out dialog. Confirming it calls onSignOutClicked on the view model.
     */
    private final void promptRequestDeletion() {
        DialogHelper.INSTANCE.showSignOutDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                ProfileActivity.promptRequestDeletion$lambda$5(ProfileActivity.this, dialogInterface, i);
            }
        });
    }

    private static final void promptRequestDeletion$lambda$5(ProfileActivity profileActivity, DialogInterface dialogInterface, int i) {
        profileActivity.getViewModel().onSignOutClicked();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set straight after the back step so that the back animations replace the default
        // transition for this navigation.
        overridePendingTransition(Animations.back_enter, Animations.back_exit);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Root content lambda passed to setContent. It composes the wrapper with
        // ProfileActivityContent inside.
        final class ActivityContent extends Lambda implements Function2 {
            ActivityContent() {
                super(2);
            }

            @Override
            public Object invoke(Object obj, Object obj2) {
                invoke((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(Composer composer, int i) {
                // Skips the body when the flags report no change and the composer allows skipping.
                if ((i & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1561795654, i, -1, "uk.gov.valbelix.tflgo.user.view.ProfileActivity.onCreate.<anonymous> (ProfileActivity.kt:47)");
                }
                // ProfileActivityContent is wrapped with the composer's composableLambda, so the
                // wrapper instance is remembered across recompositions.
                p5.a_2.a(null, false, false, null, ComposableLambdaKt.composableLambda(composer, 1011700637, true, new ProfileActivityContent(ProfileActivity.this)), composer, 24576, 15);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }
        // Called after super.onCreate. The root lambda is created outside composition and keyed
        // the same as the trace start in ActivityContent.
        ComponentActivityKt.setContent$default(this, null, ComposableLambdaKt.composableLambdaInstance(1561795654, true, new ActivityContent()), 1, null);
    }

    private static final String getQuery(MutableState<String> queryState) {
        return queryState.getValue();
    }

    private static final void setQuery(MutableState<String> queryState, String str) {
        queryState.setValue(str);
    }

    // Entry points for the composable lambdas, which live in separate classes.
    public static final void access$SetupView(ProfileActivity activity, Composer composer, int i) {
        activity.SetupView(composer, i);
    }

    public static final String access$getQuery(MutableState queryState) {
        return getQuery(queryState);
    }

    /**
     * LaunchIntentAction reads the private result launcher through this accessor.
     */
    public static final ActivityResultLauncher getResultLauncher(ProfileActivity activity) {
        return activity.resultLauncher;
    }

    public static final ProfileViewModel access$getViewModel(ProfileActivity activity) {
        return activity.getViewModel();
    }

    public static final void access$showDeleteConfirmDialog(ProfileActivity activity) {
        activity.showDeleteConfirmDialog();
    }

    public static final void access$promptRequestDeletion(ProfileActivity activity) {
        activity.promptRequestDeletion();
    }
}
